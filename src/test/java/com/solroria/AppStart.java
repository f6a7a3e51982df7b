/*
 * Resets the app, looks up the chosen city in the backend's /city_list answer and sets the
 * location properties to that city before any activity exists. It then builds the splash from a
 * launcher intent and waits for it to finish. It walks the activities the splash started up to the
 * main screen, starting and capturing the intro only if it was among them, and waits until the
 * home tab shows the city. The location travels to the app only through system properties, so
 * setLocation must run before the splash is built.
 */
package com.solroria;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solroria.view.login.ui.IntroActivity;
import com.solroria.view.login.ui.SplashActivity;
import com.solroria.view.main.ui.MainActivity;
import com.zenlevio.als.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (see README): starts the backend stand-in, sets the location stand-in to the
 * city given by -Dcity (a city of the backend's data, default 上海), launches the launcher activity as the
 * device would and runs until the home tab shows that city's data, saving a screenshot of each screen it
 * reached under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		TestSupport.freshApp();
		String name = System.getProperty("city", "上海");
		JsonObject city = null;
		// Every entry is scanned, so if two entries share the name, the later one is kept; an
		// entry without cityName would fail here.
		for (JsonElement e : JsonParser.parseString(TestSupport.get("/city_list").ok().text()).getAsJsonObject().getAsJsonArray("result")) {
			if (name.equals(e.getAsJsonObject().get("cityName").getAsString())) {
				city = e.getAsJsonObject();
			}
		}
		// An unknown name stops the run before any activity is launched.
		if (city == null) {
			throw new IllegalArgumentException("no city " + name + " in the backend's data");
		}
		TestSupport.setLocation(city.get("provinceName").getAsString(), name, city.get("latitude").getAsString(), city.get("longitude").getAsString());

		// setup() runs create, start and resume, so the splash is drawn and has begun its work
		// before the first screenshot.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		shot(splash, "1-splash");
		// waitFor idles the main looper until the splash finishes, and fails after 20 seconds.
		TestSupport.waitFor(splash::isFinishing);
		// Activities before the main screen are passed to this callback; only the intro is started
		// and captured, and any other skipped screen gets no screenshot.
		Intent main = TestSupport.toMain(splash, next -> {
			if (next.getComponent().getClassName().equals(IntroActivity.class.getName())) {
				shot(TestSupport.start(IntroActivity.class, next), "2-intro");
			}
		});
		MainActivity home = TestSupport.start(MainActivity.class, main);
		TextView aqi = (TextView) home.findViewById(R.id.aqi_tv);
		TextView cityView = (TextView) home.findViewById(R.id.city);
		// Both the AQI text and the city label must match before the capture; if that never
		// happens within 20 seconds, the run fails.
		TestSupport.waitFor(() -> aqi.getText().length() > 0 && name.equals(cityView.getText().toString()));
		shot(home, "3-main");
		System.out.println("home tab: city " + cityView.getText() + ", AQI " + aqi.getText() + "; screenshots in target/screens/");
	}

	/**
	 * Captures the decor view at its laid-out size; a width or height of zero would make
	 * createBitmap throw.
	 */
	private static void shot(Activity activity, String name) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// A file with the same name from an earlier run is overwritten.
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// Checked exceptions are wrapped because shot is also called inside the Consumer
			// lambda passed to toMain, which cannot throw them.
			throw new UncheckedIOException(e);
		}
	}
}
