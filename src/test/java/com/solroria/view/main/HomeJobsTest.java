/*
 * Robolectric tests that drive the home tab through the views a user taps: the dashboard, its
 * reading cells, the city picker, sharing, the index detail page, the update prompt and the push
 * notification. Data comes from the backend that TestSupport.get reaches over HTTP. Loading runs
 * off the main thread, so the tests poll with TestSupport.waitFor and do not sleep for fixed
 * times. The helpers read JSON results from that backend, take the next started activity intent,
 * read view texts and list rows, sample drawn pixel colours, and send the broadcasts the app
 * listens for. Each test begins with TestSupport.freshApp in setUp, and tearDown waits for
 * leftover tasks.
 */
package com.solroria.view.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solroria.TestSupport;
import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.services.LocationService;
import com.solroria.view.health.ui.HealthInfoActivity;
import com.solroria.view.login.ui.SplashActivity;
import com.solroria.view.main.model.AppInfo;
import com.solroria.view.main.model.City;
import com.solroria.view.main.provider.impl.AppLocalProviderImpl;
import com.solroria.view.main.provider.impl.CityLocalProviderImpl;
import com.solroria.view.main.provider.impl.HotCityLocalProviderImpl;
import com.solroria.view.main.ui.CityListActivity;
import com.solroria.view.main.ui.MainActivity;
import com.solroria.view.main.ui.ShareAppActivity;
import com.solroria.view.main.ui.SpeciyDetailActivity;
import com.solroria.view.me.ui.SettingActivity;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.TimeUtil;
import com.solroria.view.other.view.webview.PullToRefreshWebView;
import com.solroria.view.other.view.webview.util.DefaultWebViewClient;
import com.solroria.view.tools.view.AtoZSlidingView;
import com.solroria.view.tools.view.RoundSpaceProgressBar;
import com.solroria.view.tools.view.chartview.BreathChartView;
import com.solroria.view.tools.view.chartview.WeatherChartView;
import com.solroria.view.tools.view.scrollview.MyScrollView;
import com.zenlevio.als.R;
import com.zenlevio.als.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.IntSupplier;

/** The jobs of the home tab (指数), each from the screen a user taps, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
	/**
	 * The order matters: shownTriangles reports indices into this array, so tapping the o3 cell is
	 * expected to show index 2 and the wind cell index 6.
	 */
	private static final int[] TRIANGLES = { R.id.icon_trianglel1, R.id.icon_trianglel2, R.id.icon_trianglel3, R.id.icon_trianglel4,
			R.id.icon_trianglel5, R.id.icon_trianglel6, R.id.icon_trianglel7, R.id.icon_trianglel8, R.id.icon_trianglel9 };
	/**
	 * The application context, read in setUp. The next() and fixes helpers cast it to Application
	 * to reach its shadow.
	 */
	private Context ctx;

	@Before
	public void setUp() {
		// Runs before ctx is read, so every test reads the application as TestSupport leaves it
		// after this call.
		TestSupport.freshApp();
		ctx = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Waits for background work the test started, so that a load still running cannot finish
		// after the next test has reset the app.
		TestSupport.waitForTasks();
		// Only anotherVersionOnTheStandInOffersItsDownload sets this property. Clearing it here
		// means a failure in that test still does not leave the version in place for later tests.
		System.clearProperty("stub.backend.version");
	}

	// ---------------------------------------------------------------- helpers

	private static String body(String url) {
		// standIn passes a path here; the other callers pass a full URL taken from an intent or a
		// WebView.
		return TestSupport.get(url).ok().text();
	}

	/** The "result" of a call to the stand-in. */
	private static JsonElement standIn(String path) {
		// Gson's JsonObject.get returns null when "result" is absent, so a caller that chains
		// getAsJsonObject or getAsJsonArray then fails with a NullPointerException.
		return JsonParser.parseString(body(path)).getAsJsonObject().get("result");
	}

	private Intent next() {
		// Each call removes the intent it returns from the shadow's queue of started activities,
		// so consecutive calls give successive starts. It returns null when none is queued.
		return shadowOf((Application) ctx).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		// Throws ClassCastException if the id belongs to a view that is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitText(Activity a, int id, String expected) {
		// Matches only exact equality, so waiting for "68" does not pass on a partial or earlier
		// value.
		TestSupport.waitFor(() -> expected.equals(text(a, id)));
	}

	/** Launches the app to the home tab with the location stand-in's fix in the city, and waits for its index. */
	private static MainActivity home(String province, String city, String lat, String lng, String aqi) {
		// The location is set before launch, so the first fix is this city.
		TestSupport.setLocation(province, city, lat, lng);
		MainActivity home = TestSupport.launchMain();
		// Waiting for the index means the first load is done before the test taps anything.
		waitText(home, R.id.aqi_tv, aqi);
		return home;
	}

	/** The city change the city picker broadcasts. */
	private void changeCity(String province, String city, String lat, String lng) {
		// The action "changecity" is also the one locationRestartsWithOneClientAndAfterAStop
		// counts among the sent broadcasts.
		Intent intent = new Intent("changecity");
		intent.putExtra("provincename", province);
		intent.putExtra("cityname", city);
		intent.putExtra("latitude", lat);
		intent.putExtra("longitude", lng);
		// All extras are strings except this int flag.
		intent.putExtra("isLocation", 1);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Returns the positions of the visible triangles within TRIANGLES. For example, after a tap on
	 * the o3 cell the result is [2].
	 */
	private static List<Integer> shownTriangles(Activity a) {
		List<Integer> shown = new ArrayList<Integer>();
		for (int i = 0; i < TRIANGLES.length; i++)
			if (a.findViewById(TRIANGLES[i]).getVisibility() == View.VISIBLE)
				shown.add(i);
		return shown;
	}

	/**
	 * rows includes the list's header views. For example, 11 means 10 cities plus one header,
	 * which cityNames skips.
	 */
	private static ListView loadedCityList(CityListActivity picker, int rows) {
		ListView list = (ListView) picker.findViewById(R.id.city_lv);
		// Both conditions are needed: the adapter count shows the data arrived, and more than one
		// laid-out child means row() can find real row views.
		TestSupport.waitFor(() -> list.getCount() == rows && list.getChildCount() > 1);
		return list;
	}

	private static List<String> cityNames(ListView list) {
		List<String> names = new ArrayList<String>();
		// Starts after the header views, so index 0 of the result is the first City and not the
		// header.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++)
			names.add(((City) list.getItemAtPosition(i)).getCityName());
		return names;
	}

	private static View row(ListView list, int position) {
		// getChildAt counts from the first visible row, so position 4 with first visible position
		// 0 is child 4. A position off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Colour of the circle of a share platform item, as drawn. */
	private static int circle(View item) {
		// Sampling the pixel needs a laid-out icon with a non-zero size. createBitmap throws on a
		// width or height of 0.
		View icon = item.findViewById(R.id.adapter_shareitem_iv);
		Bitmap b = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
		// The NATIVE graphics mode on the class makes this draw real pixels, so the sampled colour
		// is the one actually drawn.
		icon.draw(new Canvas(b));
		// Samples the horizontal centre, 3 pixels below the top edge, where the circle's rim is.
		// The test compares this value with 0xff999999.
		return b.getPixel(icon.getWidth() / 2, 3);
	}

	private void push(String message) {
		// Restricting the broadcast to the app's own package sends the message only to the app's
		// receivers.
		Intent intent = new Intent(PushConstants.ACTION_MESSAGE);
		intent.setPackage(ctx.getPackageName());
		intent.putExtra(PushConstants.EXTRA_PUSH_MESSAGE, message);
		ctx.sendBroadcast(intent);
		// Idling the main looper runs the receiver before the caller looks for a notification.
		shadowOf(getMainLooper()).idle();
	}

	private static JsonObject binding(String channel) {
		// Scans every device record from /push_device_list for the entry whose baidu_channelid
		// equals the given channel.
		for (JsonElement e : standIn("/push_device_list").getAsJsonArray())
			if (channel.equals(e.getAsJsonObject().get("baidu_channelid").getAsString()))
				return e.getAsJsonObject();
		// When no record matches, the result is an empty object. has("lat") is then false and
		// get("lat") is null, which the waits and pushSwitchedOffBindsNoDevice rely on.
		return new JsonObject();
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void dashboardShowsTheCachedCopyFirstAndReloadsFromTheStandInOnTap() {
		// no location fix: nothing loads by itself and nothing is cached yet
		MainActivity home = TestSupport.launchMain();
		// The failure text appears because there is no fix and no cached copy, so this is the
		// state before any data has loaded.
		waitText(home, R.id.refresh_time_tv, "更新失败");
		home.findViewById(R.id.refresh_time_tv).performClick();
		// LocationService's default position is 北京
		waitText(home, R.id.aqi_tv, "156");
		// Checks only the prefix of the publish time, a year starting with "20", because the full
		// time changes.
		assertTrue(text(home, R.id.refresh_time_tv).startsWith("发布时间 20"));
		assertEquals("12℃", text(home, R.id.temprator_tv));
		assertEquals("北风2级", text(home, R.id.wind_tv));
		assertEquals("霾", text(home, R.id.weather_desc));
		assertEquals(42, ((RoundSpaceProgressBar) home.findViewById(R.id.health_number)).getProgress());
		View pm25 = home.findViewById(R.id.speciy_pm25);
		assertEquals("118", TestSupport.text(pm25, R.id.rec_content));
		assertEquals("中度污染", TestSupport.text(pm25, R.id.rec_desc));
		assertEquals("湿度", TestSupport.text(home.findViewById(R.id.speciy_moisture), R.id.rec_title));
		assertEquals("45%", TestSupport.text(home.findViewById(R.id.speciy_moisture), R.id.rec_content));
		// Five forecast values for the breath chart, read from its public Data field.
		assertArrayEquals(new int[] { 4, 3, 2, 2, 3 }, ((BreathChartView) home.findViewById(R.id.heathview)).Data);
		assertEquals(5, ((WeatherChartView) home.findViewById(R.id.weatherview)).XLabel.length);
		assertEquals("出行建议", text(home, R.id.ad_title1));
		assertEquals("可正常出行，敏感人群留意身体反应", text(home, R.id.ad_content1));
		assertEquals("用药提醒", text(home, R.id.ad_title4));

		// an advice card opens its article
		home.findViewById(R.id.ad_guide_rl1).performClick();
		// Tapping the first advice card starts the health info page with the article id and a
		// web_url.
		Intent article = next();
		assertEquals(HealthInfoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("k101", article.getStringExtra("infoid"));
		// The article's URL is fetched from the backend, and its body must hold the article title.
		assertTrue(body(article.getStringExtra("web_url")).contains("雾霾天如何保护呼吸道"));

		// the data is kept; the next start shows the kept copy before asking the stand-in
		AppLocalProviderImpl cache = new AppLocalProviderImpl(ctx);
		// The first load was stored in the local cache, so reading the latest AppInfo gives the
		// same aqi, 156.
		AppInfo kept = cache.getLatestAppInfo();
		assertEquals("156", kept.getRhealthIndex().getAqi());
		// Changes the kept aqi to 150. When a new activity shows 150, it proves the activity read
		// the cache before it reached the backend.
		kept.getRhealthIndex().setAqi("150");
		cache.insertAppInfo(kept);
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitText(again, R.id.aqi_tv, "150");
		again.findViewById(R.id.refresh_time_tv).performClick();
		// The tap on the refresh time reloads from the backend and overwrites the cached 150 with
		// 156.
		waitText(again, R.id.aqi_tv, "156");
	}

	@Test
	public void readingCellOpensAndClosesTheExplanationOfItsRow() {
		MainActivity home = home("上海", "上海", "31.231706", "121.472644", "68");
		View o3 = home.findViewById(R.id.speciy_o3), wind = home.findViewById(R.id.speciy_wind);
		// The wind cell gets its click listener only once the explanations have loaded. Tapping
		// before that would do nothing.
		TestSupport.waitFor(wind::hasOnClickListeners);
		// The explanations are fetched with the token the app keeps in CacheUserData, so the
		// expected texts are exactly what the app received.
		JsonObject explain = standIn("/health_spciy_desc?access_token=" + CacheUserData.readToken(ctx)).getAsJsonObject();
		// the explanations are kept, and read from the phone for a week
		assertFalse(TimeUtil.useNetRequest(CacheUserData.read(ctx, "lastspeciytime"), Constants.SPECIY_REFRESH_TIME));

		// Tapping o3 opens the first detail row and shows triangle 2 under that cell.
		o3.performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.first_speciy_detail).getVisibility());
		assertEquals(explain.get("o3Explain").getAsString(), text(home, R.id.first_detail_tv));
		assertEquals(Arrays.asList(2), shownTriangles(home));

		// A cell in another row closes the open row before it opens its own. Tapping wind hides
		// the first row and shows the third with triangle 6.
		wind.performClick();
		assertEquals(View.GONE, home.findViewById(R.id.first_speciy_detail).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.third_speciy_detail).getVisibility());
		assertEquals(explain.get("windExplain").getAsString(), text(home, R.id.third_detail_tv));
		assertEquals(Arrays.asList(6), shownTriangles(home));

		// Tapping the same cell again closes its row and hides every triangle.
		wind.performClick();
		assertEquals(View.GONE, home.findViewById(R.id.third_speciy_detail).getVisibility());
		assertTrue(shownTriangles(home).isEmpty());
	}

	@Test
	public void cityPickerChangesTheDashboardCityAndKeepsItsLists() {
		MainActivity home = home("上海", "上海", "31.231706", "121.472644", "68");
		home.findViewById(R.id.change_city_ll).performClick();
		// The picker is started from the intent that the home screen's tap queued.
		CityListActivity picker = TestSupport.start(CityListActivity.class, next());
		// 11 rows means the 10 cities below plus one header.
		ListView list = loadedCityList(picker, 11);
		assertEquals(Arrays.asList("北京", "成都", "广州", "哈尔滨", "杭州", "南京", "上海", "深圳", "苏州", "西安"), cityNames(list));
		LinearLayout hot = (LinearLayout) picker.findViewById(R.id.hotcity_ll);
		// The hot city strip holds five items, and index 2 is the one tapped next.
		assertEquals(5, hot.getChildCount());
		assertEquals("广州", TestSupport.text(hot.getChildAt(2), R.id.city_name));
		hot.getChildAt(2).performClick();
		// Choosing a city finishes the picker. The dashboard then reloads for that city and shows
		// aqi 35.
		assertTrue(picker.isFinishing());
		waitText(home, R.id.aqi_tv, "35");
		assertEquals("广州", text(home, R.id.city));

		// both lists are kept, with their provinces
		LinkedList<City> kept = new CityLocalProviderImpl(ctx).getLocalCity();
		// The kept list holds the 10 cities without the header. Index 3 carries its province and
		// city id.
		assertEquals(10, kept.size());
		assertEquals("黑龙江", kept.get(3).getProvinceName());
		assertEquals("101050101", kept.get(3).getCityId());
		City hot2 = new HotCityLocalProviderImpl(ctx).getLocalHotCity().get(2);
		assertEquals("101280101 guangzhou", hot2.getCityId() + " " + hot2.getPy());
		assertEquals(5, new HotCityLocalProviderImpl(ctx).getLocalHotCity().size());

		// a city of the A-Z list
		home.findViewById(R.id.change_city_ll).performClick();
		picker = TestSupport.start(CityListActivity.class, next());
		// Position 4 minus the single header is city index 3, the same city the home screen then
		// shows.
		row(loadedCityList(picker, 11), 4).performClick();
		waitText(home, R.id.aqi_tv, "238");
		assertEquals("哈尔滨", text(home, R.id.city));

		// the locate button goes back to the location fix
		home.findViewById(R.id.change_city_ll).performClick();
		picker = TestSupport.start(CityListActivity.class, next());
		// The back button is looked up from the decor view. Tapping it finishes the picker and
		// returns the dashboard to the location fix.
		picker.getWindow().getDecorView().findViewById(R.id.topbar_left).performClick();
		assertTrue(picker.isFinishing());
		waitText(home, R.id.aqi_tv, "68");
		assertEquals("上海", text(home, R.id.city));
	}

	@Test
	public void locationFixLoadsItsCityAndBindsThePushDevice() {
		MainActivity home = home("广东", "广州", "23.125178", "113.280637", "35");
		assertEquals("广州", text(home, R.id.city));
		// The channel id the app stored identifies this device's record in the backend's device
		// list.
		String channel = CacheAppData.read(ctx, "channelId");
		// Binding happens in the background, so the test polls until the record has a latitude.
		TestSupport.waitFor(() -> binding(channel).has("lat"));
		JsonObject bound = binding(channel);
		// The record's baidu_userid must equal the deviceToken the app stored, and its coordinates
		// the fix.
		assertEquals(CacheAppData.read(ctx, "deviceToken"), bound.get("baidu_userid").getAsString());
		assertEquals("23.125178", bound.get("lat").getAsString());
		assertEquals("113.280637", bound.get("lgt").getAsString());

		// the next fix moves the dashboard and the device's binding
		TestSupport.setLocation("广东", "深圳", "22.547", "114.085947");
		// Starting location again with the new position makes a fresh fix. That fix reloads the
		// dashboard (aqi 42) and rebinds the device.
		new LocationService().startLocation(home, true);
		waitText(home, R.id.aqi_tv, "42");
		assertEquals("深圳", text(home, R.id.city));
		// Polls for the new latitude, because the rebinding finishes after the dashboard has
		// updated.
		TestSupport.waitFor(() -> "22.547".equals(binding(channel).get("lat").getAsString()));
		assertEquals("114.085947", binding(channel).get("lgt").getAsString());
	}

	@Test
	public void pushSwitchedOffBindsNoDevice() {
		// A value of 0 under SWITCH_VIBRATE switches push off before the app launches.
		CacheAppData.keepInt(ctx, "SWITCH_VIBRATE", 0);
		home("广东", "广州", "23.1", "113.2", "35"); // a fix no other test binds
		// Waits for all tasks, so any binding call the launch made has reached the backend before
		// the check.
		TestSupport.waitForTasks();
		JsonElement lat = binding(CacheAppData.read(ctx, "channelId")).get("lat");
		// Passes when there is no record, or when its latitude came from another fix than 23.1.
		assertTrue(lat == null || !"23.1".equals(lat.getAsString()));
	}

	@Test
	public void locationRestartsWithOneClientAndAfterAStop() {
		TestSupport.setLocation("广东", "广州", "23.125178", "113.280637");
		// Counts every "changecity" broadcast sent so far. The shadow keeps them all, so the count
		// only grows.
		IntSupplier fixes = () -> (int) shadowOf((Application) ctx).getBroadcastIntents().stream()
				.filter(i -> "changecity".equals(i.getAction())).count();
		LocationService location = new LocationService();
		location.startLocation(ctx);
		location.startLocation(ctx); // replaces the first client: one location and one POI result
		shadowOf(getMainLooper()).idle();
		// Two starts give 2 broadcasts, not 4, because the second start replaced the first client.
		assertEquals(2, fixes.getAsInt());
		location.stopLocation();
		location.startLocation(ctx, true);
		shadowOf(getMainLooper()).idle();
		// After stopLocation, a start with true produces one more broadcast, bringing the count to
		// 3.
		assertEquals(3, fixes.getAsInt());
	}

	@Test
	public void shareShowsTheIndexPageAndSharesThroughTheInstalledPlatforms() {
		MainActivity home = home("上海", "上海", "31.231706", "121.472644", "68");
		home.findViewById(R.id.share_ll).performClick();
		Intent shareIntent = next();
		ShareAppActivity share = TestSupport.start(ShareAppActivity.class, shareIntent);
		WebView web = ((PullToRefreshWebView) share.findViewById(R.id.web_wv)).getRefreshableView();
		String url = shadowOf(web).getLastLoadedUrl();
		// The share page URL starts with the configured share page and carries its values as query
		// parameters, with share=false as the last one.
		assertTrue(url, url.startsWith(Configuration.getSharePageUrl(ctx) + "?shijian="));
		assertTrue(url, url.contains("&rhealth=78.0&") && url.contains("&rhealthLevel=2&") && url.contains("&weizhi=上海&"));
		assertTrue(url, url.endsWith("&share=false"));
		// The backend renders the page from those parameters, so its body shows the city and the
		// 78.0 index.
		assertTrue(body(url).contains("上海 呼吸指数 78.0"));

		// WeChat (and its Moments) is installed, QQ and Sina are not: those are grey
		LinearLayout platforms = (LinearLayout) share.findViewById(R.id.platform_ll);
		assertEquals(5, platforms.getChildCount());
		int grey = 0xff999999;
		String[] titles = { "微信", "朋友圈", "QQ空间", "QQ", "新浪微博" };
		// The title is the assertion message. Items 0 and 1 must be drawn in another colour and
		// items 2 to 4 in grey; for example, i = 3 expects circle() to equal grey.
		for (int i = 0; i < 5; i++) {
			assertEquals(titles[i], TestSupport.text(platforms.getChildAt(i), R.id.adapter_shareitem_tv));
			assertEquals(titles[i], i >= 2, circle(platforms.getChildAt(i)) == grey);
		}
		View wechat = platforms.getChildAt(0);
		// its click is set once the share picture has loaded (or failed to)
		TestSupport.waitFor(wechat::hasOnClickListeners);
		// A greyed-out platform item never gets a click listener.
		assertFalse(platforms.getChildAt(3).hasOnClickListeners());
		wechat.performClick();
		// the WeChat stand-in answers through the app's WXEntryActivity
		Intent wx = next();
		assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
		// The count is taken before the reply, so any later toast can only come from the share
		// result.
		int toasts = ShadowToast.shownToastCount();
		TestSupport.start(WXEntryActivity.class, wx);
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// A successful share finishes the share screen.
		assertTrue(share.isFinishing());

		// with QQ installed its button is live and its share reports too
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// Installing a package with this name in the shadow package manager makes the platform at
		// index 3 available.
		shadowOf(ctx.getPackageManager()).installPackage(qq);
		// A new share screen is started from the same intent, so the platform list is built again
		// with the package now installed.
		share = TestSupport.start(ShareAppActivity.class, shareIntent);
		View qqItem = ((LinearLayout) share.findViewById(R.id.platform_ll)).getChildAt(3);
		assertNotEquals(grey, circle(qqItem));
		TestSupport.waitFor(qqItem::hasOnClickListeners);
		int shown = ShadowToast.shownToastCount();
		qqItem.performClick();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	@Test
	public void shareBeforeTheIndexHasLoadedStillOffersThePlatforms() {
		MainActivity home = TestSupport.launchMain();
		waitText(home, R.id.refresh_time_tv, "更新失败");
		home.findViewById(R.id.share_ll).performClick();
		ShareAppActivity share = TestSupport.start(ShareAppActivity.class, next());
		// Even with no index loaded, the first platform item gets its listener, so sharing stays
		// possible.
		TestSupport.waitFor(((LinearLayout) share.findViewById(R.id.platform_ll)).getChildAt(0)::hasOnClickListeners);
	}

	@Test
	public void eachDragDownSnapsToTheDetailsAndEachDragUpBack() {
		MainActivity home = TestSupport.launchMain();
		MyScrollView sv = (MyScrollView) home.findViewById(R.id.app_sv);
		// The top page's height is the scroll offset at which the details begin.
		int page = home.findViewById(R.id.app_top_page).getHeight();
		for (int i = 0; i < 2; i++) {
			// With the content at 10 and the finger moving from y 500 to 430, the view must snap
			// to the full page height. The return drag from page - 10 must snap to 0. The loop
			// checks that both snaps work a second time.
			drag(sv, 10, 500, 430);
			assertEquals(page, sv.getScrollY());
			drag(sv, page - 10, 200, 500);
			assertEquals(0, sv.getScrollY());
		}
	}

	/** A finger from y to toY on the scroll view, whose content meanwhile scrolls to scrollY. */
	private static void drag(MyScrollView sv, int scrollY, float y, float toY) {
		long t = SystemClock.uptimeMillis();
		// Calls the scroll view's touch listener directly, so the test exercises the listener's
		// logic without the view's own touch handling.
		shadowOf(sv).getOnTouchListener().onTouch(sv, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		// Scrolling between the down and up events stands for the content moving while the finger
		// drags.
		sv.scrollTo(0, scrollY);
		shadowOf(sv).getOnTouchListener().onTouch(sv, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, toY, 0));
		// Two seconds of idling let the posted smooth scroll run before the offset is read.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		// the frame that ends a smooth scroll
		sv.computeScroll();
	}

	@Test
	public void scoreOpensTheIndexDetailPageAndBackWalksItsHistory() {
		MainActivity home = TestSupport.launchMain();
		home.findViewById(R.id.top_score_ll).performClick();
		Intent intent = next();
		SpeciyDetailActivity detail = TestSupport.start(SpeciyDetailActivity.class, intent);
		WebView web = ((PullToRefreshWebView) detail.findViewById(R.id.web_wv)).getRefreshableView();
		String url = intent.getStringExtra("web_url");
		// The detail page loads exactly the web_url that the intent carries.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(body(url).contains("什么是呼吸指数"));

		// a link followed in the page, then back twice: the first goes back to the page, the second closes
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(Configuration.getHtmlShowUrl(ctx, "k101"));
		View back = detail.getWindow().getDecorView().findViewById(R.id.topbar_left);
		// The first back steps the WebView back to the detail URL and keeps the page open. The
		// second back, with no history left, finishes it.
		back.performClick();
		assertFalse(detail.isFinishing());
		assertEquals(url, web.getUrl());
		back.performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void anotherVersionOnTheStandInOffersItsDownload() {
		// The system property stub.backend.version is set to 2.0 so that the version check finds a
		// different version. tearDown clears it.
		System.setProperty("stub.backend.version", "2.0");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// the splash asks first; put off there, the dashboard asks again
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog splashPrompt = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button puts the update off at the splash, which then finishes.
		splashPrompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(splash::isFinishing);
		TestSupport.start(MainActivity.class, TestSupport.toMain(splash, skipped -> {
		}));
		// Waits for a dialog other than the splash's own, so the prompt read next is the
		// dashboard's.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != splashPrompt);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本是否升级", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's action is run on the main looper before the started intent is
		// read.
		shadowOf(getMainLooper()).idle();
		Intent download = next();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download is an ACTION_VIEW intent for the APK URL on the local port.
		assertEquals("http://127.0.0.1:" + TestSupport.PORT + "/download/als-latest.apk", download.getDataString());
	}

	@Test
	public void pushMessageShowsTheScoreNotificationUnlessSwitchedOff() throws Exception {
		// The splash launch runs first, so the token exists when the push message is fetched with
		// it.
		TestSupport.launchSplash();
		JsonObject message = standIn("/breath_pushmessage?city=" + URLEncoder.encode("上海", "UTF-8") + "&access_token="
				+ CacheUserData.readToken(ctx)).getAsJsonObject();
		push(message.toString());
		NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 is the notification that the push message produced.
		Notification shown = shadowOf(manager).getNotification(0);
		// The notification's RemoteViews are applied into a real view tree, so its texts can be
		// read like any layout.
		View content = shown.contentView.apply(ctx, new FrameLayout(ctx));
		assertEquals("78分", TestSupport.text(content, R.id.rhealth_number));
		assertEquals(message.get("advice").getAsString(), TestSupport.text(content, R.id.notify_desc));
		// tapping it opens the app at the splash
		shown.contentIntent.send();
		// Sending the content intent starts the splash activity.
		assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());

		// switched off in the settings: no notification
		manager.cancelAll();
		SettingActivity settings = TestSupport.start(SettingActivity.class, new Intent());
		// One tap on the switch turns push messages off.
		settings.findViewById(R.id.pushmessage_switch_iv).performClick();
		push(message.toString());
		assertNull(shadowOf(manager).getNotification(0));
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void scoreLevelPicksTheLabelBackgroundsAndCat() {
		MainActivity home = TestSupport.launchMain();
		changeCity("广东", "广州", "23.125178", "113.280637");
		waitText(home, R.id.aqi_tv, "35");
		// Guangzhou reads as level 1 and Beijing as level 4, and each level picks its own label,
		// colours, background and cat.
		assertSkin(home, 1, "优秀", 1);
		changeCity("北京", "北京", "39.904989", "116.405285");
		waitText(home, R.id.aqi_tv, "156");
		assertSkin(home, 4, "较差", 4);

		// a copy without a level reads as level 1
		AppLocalProviderImpl cache = new AppLocalProviderImpl(ctx);
		AppInfo kept = cache.getLatestAppInfo();
		// A kept copy with breathLevel "0" is drawn as level 1. Its PM2.5 cell still takes level 4
		// from its own reading.
		kept.getRhealthIndex().setBreathLevel("0");
		cache.insertAppInfo(kept);
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitText(again, R.id.aqi_tv, "156");
		assertSkin(again, 1, "优秀", 4);
	}

	private void assertSkin(MainActivity home, int level, String label, int pm25Level) {
		// Each array is indexed by level - 1. For level 4, index 3 gives bg_level4, app_main_bg4
		// and cat_animation_cha1.
		int[] colors = { R.color.bg_level1, R.color.bg_level2, R.color.bg_level3, R.color.bg_level4, R.color.bg_level5, R.color.bg_level6 };
		int[] backgrounds = { R.drawable.app_main_bg1, R.drawable.app_main_bg2, R.drawable.app_main_bg3, R.drawable.app_main_bg4,
				R.drawable.app_main_bg5, R.drawable.app_main_bg6 };
		int[] cats = { R.drawable.cat_animation_henhao1, R.drawable.cat_animation_hao1, R.drawable.cat_animation_yiban1,
				R.drawable.cat_animation_cha1, R.drawable.cat_animation_hencha1, R.drawable.cat_animation_hencha1 };
		assertEquals("呼吸指数:" + label, text(home, R.id.index_desc_tv));
		int top = ((ColorDrawable) home.findViewById(R.id.app_top_rl).getBackground()).getColor();
		// Only the low 24 bits are compared, so the alpha of the top area's background does not
		// count.
		assertEquals(ctx.getColor(colors[level - 1]) & 0xffffff, top & 0xffffff);
		assertEquals(backgrounds[level - 1], shadowOf(home.findViewById(R.id.app_top_ll).getBackground()).getCreatedFromResId());
		AnimationDrawable cat = (AnimationDrawable) ((ImageView) home.findViewById(R.id.app_xiaoxi)).getDrawable();
		// The cat animation must be running, not only set.
		assertTrue(cat.isRunning());
		assertEquals(cats[level - 1], shadowOf(cat).getCreatedFromResId());
		View cell = home.findViewById(R.id.speciy_pm25).findViewById(R.id.rec_desc_ll);
		// The PM2.5 cell's colour is compared in full, alpha included, against its own level's
		// colour.
		assertEquals(ctx.getColor(colors[pm25Level - 1]), ((ColorDrawable) cell.getBackground()).getColor());
	}

	@Test
	public void closingTheHomeScreenEndsTheGaugeTimer() {
		// Snapshot of the threads alive before launch, so only threads the activity starts are
		// counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		List<Thread> timers = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Timer-"))
				timers.add(t);
		assertEquals(1, timers.size());
		home.pause().stop().destroy();
		// Destroying the activity must stop its timer thread. The test polls until that thread is
		// no longer alive.
		TestSupport.waitFor(() -> !timers.get(0).isAlive());
	}

	@Test
	public void aWebClientBuiltWithoutItsWebViewLetsAFollowedLinkLoad() {
		String page = Configuration.getHtmlShowUrl(ctx, "k101");
		// Under the WebViewClient contract, false lets the WebView load the URL itself. Here the
		// URL is a followed link, with no WebView passed to the client.
		assertFalse(new DefaultWebViewClient(page, null, ctx).shouldOverrideUrlLoading(new WebView(ctx), page + "&next"));
	}

	@Test
	public void forecastTextsParseIntoTheChartValues() {
		MainActivity home = TestSupport.launchMain();
		changeCity("黑龙江", "哈尔滨", "45.756967", "126.642464");
		waitText(home, R.id.aqi_tv, "238");
		// "-22~-12": min and max; "5-4": levels 1..6 become 0..5; "15-14": the two weather codes
		WeatherChartView weather = (WeatherChartView) home.findViewById(R.id.weatherview);
		// One value per forecast day for Harbin. For example, "-22~-12" gives a minimum of -22 and
		// a maximum of -12 for the first day.
		assertArrayEquals(new int[] { -22, -20, -18, -19, -21 }, weather.minData);
		assertArrayEquals(new int[] { -12, -10, -9, -11, -12 }, weather.maxData);
		assertArrayEquals(new int[] { 4, 4, 4, 4, 4 }, weather.minlevel);
		assertArrayEquals(new int[] { 4, 4, 3, 4, 4 }, weather.maxlevel);
		assertEquals(5, weather.XLabel.length);
		assertEquals(5, weather.wind.length);
		// The breath chart's five values for the same city.
		assertArrayEquals(new int[] { 6, 5, 4, 4, 3 }, ((BreathChartView) home.findViewById(R.id.heathview)).Data);
	}

	@Test
	public void cityListLettersOpenSectionsAndJumpToTheirFirstCity() {
		// a kept list (sorted by py) is shown without asking the stand-in
		String[] py = { "9zhai", "anqing", "anshan", "aomen", "baoding", "baotou", "beijing", "bengbu", "changsha", "changzhou",
				"chengdu", "chuzhou", "dalian", "dandong", "dezhou", "dongguan", "enshi", "ezhou", "foshan", "fushun", "fuyang",
				"fuzhou", "ganzhou", "guangzhou", "guilin", "guiyang" };
		// Each City has only its name and py set, both equal to the py text, so the list shows the
		// py strings.
		List<City> cities = new ArrayList<City>();
		for (String p : py) {
			City c = new City();
			c.setCityName(p);
			c.setPy(p);
			cities.add(c);
		}
		// The list is stored before the picker starts, so the picker shows it from the local
		// cache.
		new CityLocalProviderImpl(ctx).insertCitys(cities);
		CityListActivity picker = TestSupport.start(CityListActivity.class, new Intent());
		// 27 rows means the 26 cities plus one header.
		ListView list = loadedCityList(picker, 27);
		assertEquals(Arrays.asList(py), cityNames(list));
		// the bar holds #, A, B, C, D, E, F, G; a letter brings the first city of its section to the top
		AtoZSlidingView bar = (AtoZSlidingView) picker.findViewById(R.id.contact_atoz);
		// The height of one letter slot, taking the bar as 26 equal slots. A touch at letter * i +
		// letter / 2 hits the middle of slot i; for example, i = 2 lands at 2.5 slots, the B slot.
		int letter = bar.getHeight() / 26;
		String[] first = { "9zhai", "anqing", "baoding", "changsha", "dalian" };
		String[] header = { "#", "A", "B", "C", "D" };
		for (int i = 4; i >= 0; i--) {
			long t = SystemClock.uptimeMillis();
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letter * i + letter / 2f, 0));
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, letter * i + letter / 2f, 0));
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			// After the jump, the first visible row must be the first city of the section that was
			// touched.
			int top = list.getFirstVisiblePosition();
			assertEquals(first[i], ((City) list.getItemAtPosition(top)).getCityName());
			// the first city of a section shows its letter, the next one none (# has a single city)
			TextView alpha = (TextView) row(list, top).findViewById(R.id.alpha);
			// Gives the header text when the letter is shown and null when it is hidden, so one
			// comparison checks both cases.
			assertEquals(header[i], alpha.getVisibility() == View.VISIBLE ? alpha.getText().toString() : null);
			// For # the next row, anqing, starts section A and shows its letter. Every other
			// section's second row hides it.
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, row(list, top + 1).findViewById(R.id.alpha).getVisibility());
		}
	}
}
