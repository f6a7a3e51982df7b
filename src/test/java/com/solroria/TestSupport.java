package com.solroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solroria.view.framework.common.cache.BaseApplication;
import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.database.DBHelper;
import com.solroria.view.framework.handler.AsyncTask;
import com.solroria.view.login.ui.LoginActivity;
import com.solroria.view.login.ui.SplashActivity;
import com.solroria.view.main.ui.MainActivity;
import com.zenlevio.als.R;
import com.zenlevio.als.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

/**
 * Starts the backend stand-in once per JVM on the port the app's configfile names and calls it; launches the app and
 * walks its screens the way the tests share; waits on the main looper.
 */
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
		System.setProperty(LocationClient.PROP_PROVINCE, province);
		System.setProperty(LocationClient.PROP_CITY, city);
		System.setProperty(LocationClient.PROP_DISTRICT, "");
		System.setProperty(LocationClient.PROP_LAT, lat);
		System.setProperty(LocationClient.PROP_LNG, lng);
	}

	public static void clearLocation() {
		for (String k : new String[] { LocationClient.PROP_PROVINCE, LocationClient.PROP_CITY, LocationClient.PROP_DISTRICT,
				LocationClient.PROP_LAT, LocationClient.PROP_LNG }) {
			System.clearProperty(k);
		}
	}

	/** An answer of the backend stand-in: its status and its body (the error body on an error status). */
	public static final class Answer {
		public final int status;
		public final byte[] body;

		Answer(int status, byte[] body) {
			this.status = status;
			this.body = body;
		}

		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** Fails on an error status, as URL.openStream does; returns this answer. */
		public Answer ok() {
			if (status >= 400) {
				throw new IllegalStateException("HTTP " + status + ": " + text());
			}
			return this;
		}
	}

	/** GET of a path of the backend stand-in, or of a whole URL it serves (a page, an uploaded file). */
	public static Answer get(String pathOrUrl) {
		return send(pathOrUrl, null);
	}

	/** POST of a form (name=value&...) to a path of the backend stand-in. */
	public static Answer post(String path, String form) {
		return send(path, form);
	}

	private static Answer send(String pathOrUrl, String form) {
		String url = pathOrUrl.startsWith("http") ? pathOrUrl : "http://127.0.0.1:" + PORT + pathOrUrl;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(URI.create(url).toASCIIString()).openConnection();
			if (form != null) {
				c.setDoOutput(true);
				try (OutputStream out = c.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = c.getResponseCode();
			try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
				return new Answer(status, in.readAllBytes());
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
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
		return start(MainActivity.class, toMain(launchSplash(), skipped -> { }));
	}

	/**
	 * Takes the activities the splash started, in the order Robolectric hands them out, up to the main screen's,
	 * whose intent it returns; each one before it goes to skipped.
	 */
	public static Intent toMain(Activity splash, Consumer<Intent> skipped) {
		for (;;) {
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next.getComponent().getClassName().equals(MainActivity.class.getName())) {
				return next;
			}
			skipped.accept(next);
		}
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the next activity that {@code from} started, after checking its class. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return start(type, next);
	}

	/** Opens tab n (1 to 4) of the main screen and returns its fragment. */
	public static <T extends Fragment> T openTab(MainActivity main, int n, Class<T> type) {
		main.getWindow().getDecorView().findViewById(n).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	/** Taps the login screen's WeChat button and starts the WXEntryActivity by which the WeChat stand-in answers. */
	public static void weChatLogin(LoginActivity login) {
		login.findViewById(R.id.wx_login_tv).performClick();
		assertTrue(login.isFinishing());
		Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
		start(WXEntryActivity.class, reply);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits for the toast (ToastUtil shows it from a thread through the main looper). */
	public static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Idles the main looper until every task queued so far, which run one at a time, has handed its results on. Each
	 * test class calls it after each test too, so that no late result reaches the next test's setup with an old app.
	 */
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
