package com.solroria;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solroria.view.framework.common.cache.BaseApplication;
import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.database.DBHelper;
import com.solroria.view.framework.handler.AsyncTask;
import com.solroria.view.login.ui.SplashActivity;
import com.solroria.view.main.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in once per JVM on the port the app's configfile names, and waits on the main looper. */
public final class TestSupport {
	public static final int PORT = 18080;

	private TestSupport() {
	}

	/** Static caches of the app that outlive one test's application; a new test starts from a fresh app. */
	private static final String[][] APP_STATICS = {
			{ "com.solroria.view.framework.common.cache.CacheAppData", "sp", "cache", "taglist" },
			{ "com.solroria.view.framework.common.cache.CacheUserData", "sp", "cache", "v_token", "v_pid", "v_cid", "nickname", "imageUrl" },
			{ "com.solroria.view.framework.database.DBHelper", "database", "WriteConn", "ReadConn", "context" },
			{ "com.solroria.database.DatabaseManager", "singleton" },
			{ "com.solroria.common.push.PushCacheManager", "cacheManger" },
			{ "com.solroria.view.framework.skin.SkinManager", "skinManager" },
			{ "com.solroria.view.other.util.FileUtil", "appFolder", "appContext" },
			{ "com.solroria.view.other.util.ToastUtil", "toast", "imageToast" },
			{ "com.solroria.view.framework.activity.ProgressLoading", "customProgressDialog" },
			{ "com.solroria.view.framework.services.LocationService", "province", "city", "longitude", "latitude", "district" },
			{ "com.solroria.common.config.TagConfiguration", "taglist" } };

	/**
	 * Starts the backend stand-in (once per JVM), clears the app's static caches and the stand-ins' settings
	 * left by an earlier test, and sets the image loader (a JVM-wide singleton) up again for this test's app.
	 */
	public static void freshApp() {
		clearLocation();
		try {
			for (String[] c : APP_STATICS) {
				Class<?> type = Class.forName(c[0]);
				for (int i = 1; i < c.length; i++) {
					java.lang.reflect.Field f = type.getDeclaredField(c[i]);
					f.setAccessible(true);
					f.set(null, null);
				}
			}
			for (String map : new String[] { "tagmap", "tagnamemap" }) {
				java.lang.reflect.Field f = Class.forName("com.solroria.common.config.TagConfiguration").getDeclaredField(map);
				f.setAccessible(true);
				((java.util.Map<?, ?>) f.get(null)).clear();
			}
			// bind the caches and the database to this test's app at once, before a task left running by an
			// earlier test can open them with its own, older app
			Context app = RuntimeEnvironment.getApplication();
			CacheAppData.getInstance(app);
			CacheUserData.getInstance(app);
			DBHelper.getWriteConn(app);
			DBHelper.getReadConn(app);
			ImageLoader.getInstance().destroy();
			Method init = BaseApplication.class.getDeclaredMethod("initImageLoader", Context.class);
			init.setAccessible(true);
			init.invoke(app, app);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		startBackend();
	}

	private static void startBackend() {
		try {
			BackendServer.start(PORT);
		} catch (BindException e) {
			// already started by an earlier test class of this JVM
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets the location stand-in's fix to a city of the backend's data. */
	public static void setLocation(String province, String city, String lat, String lng) {
		System.setProperty("stub.location.province", province);
		System.setProperty("stub.location.city", city);
		System.setProperty("stub.location.district", "");
		System.setProperty("stub.location.lat", lat);
		System.setProperty("stub.location.lng", lng);
	}

	public static void clearLocation() {
		for (String k : new String[] { "province", "city", "district", "lat", "lng" }) {
			System.clearProperty("stub.location." + k);
		}
	}

	/** Launches the splash as the launcher does and waits until it finishes; returns it with the activities it started. */
	public static SplashActivity launchSplash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		waitFor(splash::isFinishing);
		return splash;
	}

	/** Launches the app from the splash through to the main screen. */
	public static MainActivity launchMain() {
		SplashActivity splash = launchSplash();
		Intent main;
		do {
			main = shadowOf(splash).getNextStartedActivity();
		} while (!main.getComponent().getClassName().equals(MainActivity.class.getName()));
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Idles the main looper until every task queued so far, which run one at a time, has handed its results on. */
	public static void waitForTasks() {
		final AtomicBoolean done = new AtomicBoolean();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				done.set(true);
			}
		}.execute();
		waitFor(done::get);
	}

	/** Idles the main looper until done is true, at most 20 seconds. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
