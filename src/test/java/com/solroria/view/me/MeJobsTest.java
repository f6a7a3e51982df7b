/*
 * Robolectric tests of the me tab and the screens it opens, run against a test HTTP backend
 * reached through TestSupport. setUp gives each test a fresh app and a unique WeChat account name,
 * passed to the backend through a system property. signIn opens the tab, taps the WeChat login and
 * waits until both the nickname and a refreshed token type are cached; several tests start from
 * there. The helpers open screens by clicking and then following the started intent, read the
 * server's copy of the user with serverUser and jsonValue, and match shown avatars against
 * ImageLoader's memory cache. tearDown waits for tasks and clears both system properties, so
 * neither leaks into the next test.
 */
package com.solroria.view.me;

import static android.os.Looper.getMainLooper;
import static com.solroria.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solroria.TestSupport;
import com.solroria.common.util.Tools;
import com.solroria.view.framework.common.cache.AccessTokenKeeper;
import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.login.model.UserInfo;
import com.solroria.view.login.ui.IntroActivity;
import com.solroria.view.login.ui.LoginActivity;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.main.ui.MainActivity;
import com.solroria.view.me.model.MUser;
import com.solroria.view.me.provider.UserLocalProvider;
import com.solroria.view.me.ui.AboutUsActivity;
import com.solroria.view.me.ui.FeedbackActivity;
import com.solroria.view.me.ui.MyProfileActivity1;
import com.solroria.view.me.ui.MyQuestionActivity;
import com.solroria.view.me.ui.NicknameEditActivity;
import com.solroria.view.me.ui.PersonFragment;
import com.solroria.view.me.ui.SettingActivity;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.question.model.MQuestion;
import com.zenlevio.als.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The me tab (我), WeChat login, profile, my shares, settings and feedback, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeJobsTest {
	/**
	 * Application context used for every cache read and write and for broadcasts.
	 */
	private Application app;
	/**
	 * Set by openMeTab; null in tests that never open the tab.
	 */
	private MainActivity main;
	/**
	 * The me tab fragment, also set by openMeTab; tab() reads its views.
	 */
	private PersonFragment me;
	/**
	 * Unique per test; the expected nickname and user id are derived from it.
	 */
	private String account;

	@Before
	public void setUp() {
		TestSupport.freshApp();
		app = RuntimeEnvironment.getApplication();
		// every test signs in as a user of its own, as the backend stand-in lives for the whole run (and
		// each graphics mode has its own sandbox, so no static counter); short for the nickname's 20 letters
		account = "me" + Long.toString(System.nanoTime(), 36);
		// The login reads the account name from this property. For example, account "meabc" yields
		// nickname "微信用户meabc" and user id "wx_meabc", which is what the assertions expect.
		System.setProperty("stub.wechat.account", account);
	}

	@After
	public void tearDown() {
		TestSupport.waitForTasks();
		System.clearProperty("stub.wechat.account");
		// Only the version check test sets this property; clearing it keeps other tests on the
		// backend's default version.
		System.clearProperty("stub.backend.version");
	}

	// ------------------------------------------------------------------ helpers

	private static String enc(String s) {
		// Encodes as UTF-8 so the Chinese question text survives in a query string.
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** The signed-in user as the stand-in keeps it. */
	private String serverUser() {
		// Asks the backend directly with the cached token, so the answer reflects what the app
		// saved rather than what its screens show.
		return TestSupport.get("/get_userinfo?access_token=" + CacheUserData.readToken(app)).text();
	}

	private static TextView text(View root, int id) {
		return (TextView) root.findViewById(id);
	}

	/** A view of the screen, the top bar included (BaseTopActivity.findViewById searches only the content). */
	private static View bar(Activity screen, int id) {
		return screen.getWindow().getDecorView().findViewById(id);
	}

	private View tab(int id) {
		// openMeTab must have run first; otherwise me is null.
		return me.getView().findViewById(id);
	}

	/** Launches the app and opens tab 4 (我). */
	private void openMeTab() {
		main = TestSupport.launchMain();
		me = TestSupport.openTab(main, 4, PersonFragment.class);
	}

	/** Taps a view of a screen and starts the activity it opened. */
	private <T extends Activity> T open(Activity from, View tapped, Class<T> type) {
		// The click comes first, so follow can pick up the intent it started.
		tapped.performClick();
		return TestSupport.follow(from, type);
	}

	/** From the avatar row of the me tab to LoginActivity's WeChat button and the stand-in's reply. */
	private void tapWeChatLogin() {
		TestSupport.weChatLogin(open(main, tab(R.id.person_userhead_rl), LoginActivity.class));
	}

	/** Opens the me tab and signs in with WeChat; returns when the login's token has been refreshed. */
	private void signIn() {
		openMeTab();
		tapWeChatLogin();
		// The nickname on the tab changes only once the login's user data has reached the
		// fragment.
		TestSupport.waitFor(() -> ("微信用户" + account).equals(text(me.getView(), R.id.person_nickname).getText().toString()));
		// only the refreshed token (keepToken(AccessToken)) carries a token type
		TestSupport.waitFor(() -> CacheUserData.read(app, CacheUserData.ACCESS_TOEKN_TYPE) != null);
	}

	/** True once the image view shows the picture that ImageLoader loaded from url. */
	private static boolean shows(ImageView view, String url) {
		// An empty view, or a drawable that is not a bitmap, counts as not showing the picture.
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// ImageLoader memory cache keys are the URI followed by "_" and the target size. Matching
		// the prefix and comparing the cached bitmap by identity ties the shown bitmap to that
		// URL.
		for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
			if (key.startsWith(url + "_") && ImageLoader.getInstance().getMemoryCache().get(key) == shown) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates a solid-color bitmap, so size and color can be checked again after an upload.
	 */
	private static Bitmap picture(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	private static String jsonValue(String json, String key) {
		// Matches only a quoted string value, and returns the first match or null. For example,
		// {"sex":"2"} with key sex gives "2"; a number, a null or a value with escaped quotes
		// gives null.
		Matcher m = Pattern.compile("\"" + key + "\":\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void weChatLoginStoresTheUserRevokesTheOldTokenAndRefreshes() {
		openMeTab();
		// The pre-login token is kept so that, after login, the test can show the server revoked
		// it.
		String anonymous = CacheUserData.readToken(app);
		assertFalse(Tools.isLoginUser(app));
		assertEquals("游客", text(me.getView(), R.id.person_nickname).getText().toString());

		// the QQ button reaches the QQ stand-in's login
		LoginActivity qq = open(main, tab(R.id.person_userhead_rl), LoginActivity.class);
		qq.findViewById(R.id.qq_login_tv).performClick();
		shadowOf(getMainLooper()).idle();
		// The QQ button leaves a valid session on the shared Tencent instance and finishes the
		// login screen.
		assertTrue(LoginActivity.mTencent.isSessionValid());
		assertTrue(qq.isFinishing());

		AtomicReference<String> loginToken = new AtomicReference<>();
		// The receiver records the token cached when the "wxlogin" broadcast arrives. Comparing
		// against that value later detects the refresh that replaces it.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loginToken.set(CacheUserData.readToken(context));
			}
		}, new IntentFilter("wxlogin"));
		tapWeChatLogin();
		TestSupport.waitFor(() -> loginToken.get() != null);
		assertEquals("微信用户" + account, text(me.getView(), R.id.person_nickname).getText().toString());
		assertTrue(Tools.isLoginUser(app));
		assertEquals("wx_" + account, CacheUserData.read(app, "userId"));
		toast("微信登陆成功");

		// then the old anonymous token is revoked and the login's token refreshed
		TestSupport.waitFor(() -> !loginToken.get().equals(CacheUserData.readToken(app)));
		// A 401 for the pre-login token shows the server no longer accepts it.
		assertEquals(401, TestSupport.get("/get_my_knowledge_tag?access_token=" + anonymous).status);
		assertTrue(AccessTokenKeeper.check(app));
		TestSupport.Answer user = TestSupport.get("/get_userinfo?access_token=" + CacheUserData.readToken(app));
		assertEquals(200, user.status);
		assertEquals("微信用户" + account, jsonValue(user.text(), "nickname"));
	}

	@Test
	public void weChatLoginSucceedsWithNoTokenCached() {
		openMeTab();
		// Clearing the cache removes the anonymous token, so the login must succeed with no old
		// token to revoke.
		CacheUserData.clear(app);
		tapWeChatLogin();
		TestSupport.waitFor(() -> ("微信用户" + account).equals(text(me.getView(), R.id.person_nickname).getText().toString()));
		assertTrue(Tools.isLoginUser(app));
	}

	@Test
	public void uploadUserIconOnTheMainThreadUploadsAndShowsThePicture() {
		signIn();
		ImageView avatar = (ImageView) tab(R.id.person_userhead);
		String before = jsonValue(serverUser(), "headimgurl");
		// Called directly with a bitmap under "data", the same shape as a camera result, and with
		// in-memory caching so shows can find the picture.
		ProviderFactory.getUserRemoteProvider(app).uploadUserIcon(new Intent().putExtra("data", picture(64, 64, Color.GREEN)),
				avatar, ImageLoader.getInstance(), new DisplayImageOptions.Builder().cacheInMemory(true).build());
		// Waits first for the server's avatar URL to change, then for the view to display the
		// picture at the new URL.
		TestSupport.waitFor(() -> !before.equals(jsonValue(serverUser(), "headimgurl")));
		TestSupport.waitFor(() -> shows(avatar, jsonValue(serverUser(), "headimgurl")));
	}

	@Test
	public void localUserWithoutAnAvatarIsStoredWithItsId() {
		UserLocalProvider users = ProviderFactory.getUserLocalProvider(app);
		MUser u = new MUser();
		// Only the id is set, with no avatar; the user is still stored and read back by that id.
		u.setUserid("wx_local");
		users.addUser(u);
		assertEquals("wx_local", users.getUserInfo().getUserid());
	}

	@Test
	public void meTabShowsTheUserAndUploadsACroppedAvatar() throws Exception {
		signIn();
		ImageView avatar = (ImageView) tab(R.id.person_userhead);
		String loginAvatar = CacheUserData.readThumbImageUrl(app);
		// Waits until the login's avatar is displayed before changing it, so the later check sees
		// a real change.
		TestSupport.waitFor(() -> shows(avatar, loginAvatar));

		// camera: the photo is kept in the card's DCIM folder and handed to the crop
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The private static photo path is read by reflection, and its parent folder is created so
		// the photo can be written there.
		Field facePath = PersonFragment.class.getDeclaredField("IMAGE_FACE_PATH");
		facePath.setAccessible(true);
		new File((String) facePath.get(null)).getParentFile().mkdirs();
		tab(R.id.person_userhead_rl).performClick();
		// In the chooser, item 1 starts the camera and item 0 the album, as the intent actions
		// asserted below show.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture(120, 90, Color.RED)));
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop's data points at the saved camera photo; a width of 120 shows the full photo
		// was written before cropping.
		try (InputStream in = new FileInputStream(crop.getData().getPath())) {
			assertEquals(120, BitmapFactory.decodeStream(in).getWidth());
		}

		// album: the picked picture is cropped, uploaded and shown
		tab(R.id.person_userhead_rl).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent album = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// Any content URI works here; the test only checks that the crop intent carries it
		// unchanged.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		crop = shadowOf(main).getNextStartedActivity();
		assertEquals(picked, crop.getData());
		// The crop result, a 320 by 320 blue bitmap, is the picture that gets uploaded.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture(320, 320, Color.BLUE)));

		TestSupport.waitFor(() -> !loginAvatar.equals(CacheUserData.readThumbImageUrl(app)));
		String url = CacheUserData.readThumbImageUrl(app);
		assertEquals(url, jsonValue(serverUser(), "headimgurl"));
		// Downloads the uploaded bytes from the server. Width 320 and a blue centre pixel at (160,
		// 160) show the crop's bitmap was uploaded; the loose color bounds allow for JPEG drift.
		Bitmap uploaded = BitmapFactory.decodeStream(new ByteArrayInputStream(TestSupport.get(url).ok().body));
		assertEquals(320, uploaded.getWidth());
		int middle = uploaded.getPixel(160, 160);
		assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 50);
		TestSupport.waitFor(() -> shows(avatar, url));
	}

	@Test
	public void profileLoadsTheUserAndSavesSexBirthdayAndNickname() {
		signIn();
		// The birthday is saved on the server before the profile opens, so the profile has to load
		// it from there.
		TestSupport.get("/update_userinfo?access_token=" + CacheUserData.readToken(app) + "&birth=1985-3-9");
		MyProfileActivity1 profile = open(main, tab(R.id.question_ll), MyProfileActivity1.class);
		TextView birthday = text(profile.getWindow().getDecorView(), R.id.birthday_tv);
		TestSupport.waitFor(() -> "1985-3-9".equals(birthday.getText().toString()));
		assertEquals("微信用户" + account, text(profile.getWindow().getDecorView(), R.id.mypro_nickname_tv).getText().toString());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.sexual_iv_male_iv).getVisibility());

		// One tap on the sex row switches to female, and the server then stores sex "2".
		profile.findViewById(R.id.mysexual_inner_ll).performClick();
		assertEquals(View.VISIBLE, profile.findViewById(R.id.sexual_iv_female_iv).getVisibility());
		TestSupport.waitFor(() -> "2".equals(jsonValue(serverUser(), "sex")));

		profile.findViewById(R.id.birthday_ll).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 5 is June; the app writes "1990-6-15" without
		// zero padding.
		picker.updateDate(1990, 5, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("1990-6-15", birthday.getText().toString());
		TestSupport.waitFor(() -> "1990-6-15".equals(jsonValue(serverUser(), "birth")));

		NicknameEditActivity nick = open(profile, profile.findViewById(R.id.mypro_nickname_modify_ll), NicknameEditActivity.class);
		EditText edit = (EditText) nick.findViewById(R.id.my_nickname_et);
		assertEquals("微信用户" + account, edit.getText().toString());
		edit.setText("小明");
		bar(nick, R.id.topbar_right).performClick();
		TestSupport.waitFor(nick::isFinishing);
		// Robolectric does not pass results between activities, so the nickname screen's result
		// code and intent are handed to the profile by hand, together with the intent the profile
		// started.
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, shadowOf(nick).getResultCode(),
				shadowOf(nick).getResultIntent());
		assertEquals("小明", text(profile.getWindow().getDecorView(), R.id.mypro_nickname_tv).getText().toString());
		String user = serverUser();
		assertEquals("小明", jsonValue(user, "nickname"));
		// the nickname alone changed: sex and birthday stay as saved
		assertEquals("2", jsonValue(user, "sex"));
		assertEquals("1990-6-15", jsonValue(user, "birth"));
	}

	@Test
	public void mySharesListsOnlyTheUsersQuestionsPaged() throws Exception {
		signIn();
		String token = CacheUserData.readToken(app);
		// 25 questions are posted, one more page than the 20-row first page, so load-more has five
		// left to fetch.
		for (int i = 1; i <= 25; i++) {
			if (i == 6) {
				Thread.sleep(1100); // the older five fall before the second that load-more asks from
			}
			assertEquals(200, TestSupport.get("/put_one_question?access_token=" + token + "&content=" + enc("我的分享" + i)).status);
		}
		MyQuestionActivity shares = open(main, tab(R.id.my_question), MyQuestionActivity.class);
		ListView list = (ListView) shares.findViewById(R.id.question_lv);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first page holds 20 rows, newest first, so row 0 is question 25.
		TestSupport.waitFor(() -> rows.getCount() == 20);
		assertEquals("我的分享25", ((MQuestion) rows.getItem(0)).getContent());

		// the footer loads the next page
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		TestSupport.waitFor(() -> rows.getCount() == 25);
		// Row i must hold question 25-i (row 0 is 25, row 24 is 1), and every row must belong to
		// this user.
		for (int i = 0; i < 25; i++) {
			MQuestion q = (MQuestion) rows.getItem(i);
			assertEquals("wx_" + account, q.getUserId());
			assertEquals("我的分享" + (25 - i), q.getContent());
		}
	}

	@Test
	public void settingsShowVersionSwitchIntroAndAbout() {
		signIn();
		SettingActivity settings = open(main, tab(R.id.setting), SettingActivity.class);
		View screen = settings.getWindow().getDecorView();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.my_nickname_ll).getVisibility());
		assertEquals("微信用户" + account, text(screen, R.id.my_nickname_tv).getText().toString());
		NicknameEditActivity nick = open(settings, settings.findViewById(R.id.my_nickname_modify_ll), NicknameEditActivity.class);
		assertEquals("微信用户" + account, ((EditText) nick.findViewById(R.id.my_nickname_et)).getText().toString());
		// The settings screen shows the running version and toasts that it is up to date.
		assertEquals("V 1.0", text(screen, R.id.current_version_tv).getText().toString());
		toast("已经是最新版本");

		// the switch is kept in the app's preferences, and a push message obeys it
		ImageView sw = (ImageView) settings.findViewById(R.id.pushmessage_switch_iv);
		// The push switch starts selected.
		assertTrue(sw.isSelected());
		sw.performClick();
		assertFalse(sw.isSelected());
		// Reading with default 1 separates a stored 0 from a missing value.
		assertEquals(0, CacheAppData.readInt(app, "SWITCH_VIBRATE", 1));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The push broadcast carries a JSON message; with the switch off it raises no
		// notification, and after switching back on it raises one.
		Intent push = new Intent(PushConstants.ACTION_MESSAGE).putExtra(PushConstants.EXTRA_PUSH_MESSAGE,
				"{\"advice\":\"适宜出行\",\"rhealth\":\"87.6\",\"rhealthLevel\":\"2\"}");
		app.sendBroadcast(push);
		shadowOf(getMainLooper()).idle();
		assertEquals(0, shadowOf(nm).size());
		sw.performClick();
		assertTrue(sw.isSelected());
		app.sendBroadcast(push);
		shadowOf(getMainLooper()).idle();
		assertEquals(1, shadowOf(nm).size());

		open(settings, settings.findViewById(R.id.intro_page_ll), IntroActivity.class);
		AboutUsActivity about = open(settings, settings.findViewById(R.id.about_us_ll), AboutUsActivity.class);
		bar(about, R.id.topbar_left).performClick();
		// The top bar's left button finishes the about screen.
		assertTrue(about.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY) // ImageUtil's BitmapFactory.decodeFile needs java.io opened to native graphics
	public void feedbackUploadsUpToNinePicturesThenPostsAndThanks() throws Exception {
		signIn();
		SettingActivity settings = open(main, tab(R.id.setting), SettingActivity.class);
		FeedbackActivity feedback = open(settings, settings.findViewById(R.id.feedback_ll), FeedbackActivity.class);
		// Storage reads as mounted before pictures are picked.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		((EditText) feedback.findViewById(R.id.comment_et)).setText("希望增加更多城市");

		feedback.findViewById(R.id.fb_new_pic_iv).performClick();
		// The gallery intent is kept so the test can answer it with its own file paths.
		Intent gallery = shadowOf(feedback).getNextStartedActivity();
		ArrayList<String> paths = new ArrayList<>();
		// Nine JPEG files are written, each with a different red level, to fill the nine-picture
		// limit.
		for (int i = 0; i < 9; i++) {
			File f = File.createTempFile("fb" + i, ".jpg");
			try (FileOutputStream out = new FileOutputStream(f)) {
				picture(200, 150, Color.rgb(20 * i, 100, 200)).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			paths.add(f.getAbsolutePath());
		}
		shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_paths", paths));
		// Each returned path adds one thumbnail, so the container holds nine.
		assertEquals(9, ((LinearLayout) feedback.findViewById(R.id.fb_new_attach_container)).getChildCount());
		feedback.findViewById(R.id.fb_new_pic_iv).performClick();
		toast("最多可添加9张图片");
		// A tenth tap shows the limit toast and starts no gallery.
		assertNull(shadowOf(feedback).getNextStartedActivity());

		bar(feedback, R.id.topbar_right).performClick();
		// The thanks dialog shows only after the uploads and the post have completed in the
		// background, so the test polls for it.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("谢谢您的建议！", shadowOf(thanks).getTitle().toString());
		String mine = null;
		// The feedback list spans every user; the loop keeps the last entry whose user is "u:wx_"
		// plus this account.
		for (JsonElement e : JsonParser.parseString(TestSupport.get("/stub_feedback").text()).getAsJsonObject().getAsJsonArray("result")) {
			if (("u:wx_" + account).equals(e.getAsJsonObject().get("user").getAsString())) {
				mine = e.getAsJsonObject().get("content").getAsString();
			}
		}
		// The posted content is the typed text followed directly by the image tags.
		assertTrue(mine, mine.startsWith("希望增加更多城市<img"));
		Matcher img = Pattern.compile("<img src=\"(http[^\"]+)\" class=\"image\">").matcher(mine);
		int count = 0;
		while (img.find()) {
			count++;
			// Every tagged URL must return decodable picture bytes, and exactly nine tags must be
			// present.
			assertNotNull(BitmapFactory.decodeStream(new ByteArrayInputStream(TestSupport.get(img.group(1)).ok().body)));
		}
		assertEquals(9, count);
		thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(feedback.isFinishing());
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void versionCheckShowsLatestOnlyForAnEqualVersionElseTheNewOneAndItsDownload() {
		openMeTab();
		SettingActivity settings = open(main, tab(R.id.setting), SettingActivity.class);
		TextView version = text(settings.getWindow().getDecorView(), R.id.current_version_tv);
		toast("已经是最新版本");
		// When the version is current, the version label has no click listener.
		assertFalse(version.hasOnClickListeners());
		// a guest sees the login row, which leads to LoginActivity
		open(settings, settings.findViewById(R.id.my_nologin_ll), LoginActivity.class);

		// The backend now reports version 1.1; the label changes to show it and becomes a download
		// link.
		System.setProperty("stub.backend.version", "1.1");
		settings.findViewById(R.id.check_for_update_ll).performClick();
		toast("最新版本为：1.1");
		assertEquals("新版本1.1", version.getText().toString());
		version.performClick();
		Intent download = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1:" + TestSupport.PORT + "/download/als-latest.apk", download.getDataString());
	}

	@Test
	public void logoutRevokesTheTokenClearsTheUserAndShowsTheGuest() {
		signIn();
		String userToken = CacheUserData.readToken(app);
		SettingActivity settings = open(main, tab(R.id.setting), SettingActivity.class);
		settings.findViewById(R.id.logout_rl).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		TestSupport.waitFor(settings::isFinishing);

		toast("退出成功");
		assertEquals("游客", text(me.getView(), R.id.person_nickname).getText().toString());
		// Logout resets the cached name to the guest name, removes the user id and empties the
		// avatar URL.
		assertEquals("游客", CacheUserData.readPersonName(app));
		assertFalse(Tools.isLoginUser(app));
		assertNull(CacheUserData.read(app, "userId"));
		assertEquals("", CacheUserData.readThumbImageUrl(app));
		String token = CacheUserData.readToken(app);
		// A new device token replaces the revoked user token.
		assertNotEquals(userToken, token);
		assertEquals(401, TestSupport.get("/get_userinfo?access_token=" + userToken).status);
		// the new device token is valid but belongs to nobody
		assertEquals(200, TestSupport.get("/get_my_knowledge_tag?access_token=" + token).status);
		// A 403 rather than a 401: the token is accepted but carries no user.
		assertEquals(403, TestSupport.get("/get_userinfo?access_token=" + token).status);
		// the avatar row now leads to the login again
		tab(R.id.person_userhead_rl).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signedInMeansAPersonIdOtherThanTheGuestOne() {
		assertFalse(Tools.isLoginUser(app));
		// The guest id "00000" does not count as signed in, while "wx_someone" does, and clearing
		// the cache signs out.
		CacheUserData.keepPersonID(app, "00000");
		assertFalse(Tools.isLoginUser(app));
		CacheUserData.keepPersonID(app, "wx_someone");
		assertTrue(Tools.isLoginUser(app));
		CacheUserData.clear(app);
		assertFalse(Tools.isLoginUser(app));
	}

	@Test
	public void tokenIsKeptWithItsExpiryFromNow() {
		long before = System.currentTimeMillis();
		// The expiry is stored as an absolute time, now plus expires_in seconds. With 7200 it
		// falls between the time before the call plus 7,200,000 ms and the time after it plus
		// 7,200,000 ms.
		CacheUserData.keepToken(app, (UserInfo) JSONUtil.parseJSON(
				"{\"accessToken\":\"t1\",\"refresh_token\":\"r1\",\"expires_in\":\"7200\"}", UserInfo.class));
		long expires = CacheUserData.readLong(app, CacheUserData.ACCESS_TOEKN_TIME, -1);
		assertTrue(expires >= before + 7200 * 1000L && expires <= System.currentTimeMillis() + 7200 * 1000L);
		assertEquals("t1", CacheUserData.readToken(app));
		assertTrue(AccessTokenKeeper.check(app));
		// due for a refresh: it ends within ten days
		assertEquals(0, AccessTokenKeeper.canRefresh(app));

		CacheUserData.keepToken(app, (UserInfo) JSONUtil.parseJSON(
				"{\"accessToken\":\"t2\",\"refresh_token\":\"r2\",\"expires_in\":\"0\"}", UserInfo.class));
		assertFalse(AccessTokenKeeper.check(app));
		assertEquals(-1, AccessTokenKeeper.canRefresh(app));
	}
}
