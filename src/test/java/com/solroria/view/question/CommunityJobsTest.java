/*
 * End-to-end Robolectric tests of the community screens, run against a local HTTP server through
 * TestSupport. Each test first seeds server data with direct API calls, then drives the app's real
 * activities and fragments by clicking views, and checks both what is drawn and what the server
 * now holds. A screen change is followed by taking the next started intent from the launching
 * activity and starting its target with TestSupport.start. Results are handed back by hand with
 * receiveResult, in the reverse order of launch. The ctx field, the static MediaStand lists and
 * the app caches are shared state, and setUp resets the app before each test.
 */
package com.solroria.view.question;

import static com.solroria.TestSupport.text;
import static com.solroria.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solroria.TestSupport;
import com.solroria.common.util.MAttachment;
import com.solroria.common.util.Tools;
import com.solroria.view.common.multimage.ui.ImageFolerActivity;
import com.solroria.view.common.multimage.ui.ImageListActivity;
import com.solroria.view.common.ui.ImageActivity;
import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.login.model.UserInfo;
import com.solroria.view.login.ui.LoginActivity;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.main.service.NotificationService;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.main.ui.MainActivity;
import com.solroria.view.other.util.NetUtil;
import com.solroria.view.question.adapter.NotificationAdapter;
import com.solroria.view.question.adapter.QuestionInfoAdapter;
import com.solroria.view.question.model.MComment;
import com.solroria.view.question.model.MQuestion;
import com.solroria.view.question.provider.impl.QuestionRemoteProviderImpl;
import com.solroria.view.question.ui.AskActivity;
import com.solroria.view.question.ui.NotificationActivity;
import com.solroria.view.question.ui.QuestionCategoryActivity;
import com.solroria.view.question.ui.QuestionDetailActivity;
import com.solroria.view.question.ui.QuestionFragment;
import com.solroria.view.question.ui.QuestionReplyActivity;
import com.solroria.view.tag.ui.TagActivity;
import com.zenlevio.als.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The community tab (社区): feed, ask with pictures, detail, reply, category, picture viewer, reply notifications. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityJobsTest {
	/**
	 * Base URL of the local server. It is embedded in the img src of seeded questions, so the app
	 * loads those pictures from the same server the API calls use.
	 */
	private static final String HOST = "http://127.0.0.1:" + TestSupport.PORT;
	private Context ctx;

	@Before
	public void setUp() {
		// freshApp runs first so that the location and storage settings below apply to the app
		// state it creates. The mounted storage state is needed by the tests that write under the
		// external storage directory: the camera folder and the viewer's save folder.
		TestSupport.freshApp();
		TestSupport.setLocation("上海", "上海", "31.231706", "121.472644");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ctx = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Waits on TestSupport's background tasks before the next test starts from a fresh app.
		TestSupport.waitForTasks();
	}

	// ---------------------------------------------------------------- helpers

	/** Calls the stand-in directly (GET, or POST with a form) and parses its JSON answer. */
	private static JsonObject api(String path, boolean post, String... kv) throws Exception {
		// Builds key=value pairs joined by '&'. Only the values are URL-encoded, as UTF-8. For
		// example ("a","x y","b","1") gives "a=x+y&b=1". kv must have an even length, because an
		// odd one makes kv[i + 1] throw ArrayIndexOutOfBoundsException.
		StringBuilder q = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			q.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		// A POST sends the pairs as the form body. A GET appends them after '?', and the '?' is
		// added even when there are no pairs.
		TestSupport.Answer a = post ? TestSupport.post("/" + path, q.toString()) : TestSupport.get("/" + path + "?" + q);
		// The whole answer must be a JSON object; any other body makes getAsJsonObject throw.
		return JsonParser.parseString(a.text()).getAsJsonObject();
	}

	private static String token(String account) throws Exception {
		// Exchanges the code built from the account name for an access token. It is called again
		// wherever a token is needed, so one test may request several tokens for the same account.
		return api("get_wxtoken", false, "code", "code_" + account, "imei", "t").get("access_token").getAsString();
	}

	private static String ask(String token, String content, String tagid) throws Exception {
		// Returns result.id of the new question. The content may carry img tags, which the app
		// later splits into text and pictures, as pictureUrlsAreCutFromTheContent checks.
		return api("put_one_question", true, "access_token", token, "content", content, "tagid", tagid).getAsJsonObject("result")
				.get("id").getAsString();
	}

	private static String reply(String token, String questionId, String content) throws Exception {
		return api("put_question_reply", true, "access_token", token, "questionId", questionId, "content", content).getAsJsonObject("result")
				.get("id").getAsString();
	}

	private static JsonObject detail(String token, String id) throws Exception {
		// Returns the whole answer rather than its result, so callers can also read errorCode, for
		// example after the question is deleted.
		return api("get_question_detail", false, "access_token", token, "questionId", id);
	}

	/** Signs in the way WXEntryActivity does: the app's LoginService turns the WeChat code into a user, which is cached. */
	private void signIn(String account) {
		// onSuccess fills this reference and waitFor polls it. If the sign-in never succeeds, the
		// reference stays null and nothing else completes the wait.
		AtomicReference<UserInfo> got = new AtomicReference<>();
		ServiceFactory.getLoginService(ctx).getOauthTokenByWX(NetUtil.getDeviceId(ctx), "code_" + account,
				new DefaultDataCallbackHandler<Void, Void, UserInfo>() {
					@Override
					public void onSuccess(UserInfo r) {
						got.set(r);
					}
				});
		TestSupport.waitFor(() -> got.get() != null);
		UserInfo r = got.get();
		// Clearing first keeps fields cached for an earlier user from mixing with the new one. The
		// new user's token, id, open id, name and photo URL are then cached for the screens to
		// read.
		CacheUserData.clear(ctx);
		CacheUserData.keepToken(ctx, r);
		CacheUserData.keep(ctx, "userId", r.getUserId());
		CacheUserData.keepPersonID(ctx, r.getOpenid());
		CacheUserData.keepPersonName(ctx, r.getNickname());
		CacheUserData.keepThumbImageUrl(ctx, r.getHeadimgurl());
	}

	private static void idle() {
		// Runs the main looper's pending tasks, so that work posted by a dialog button has run
		// before the screen is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens tab 3 of the main screen and returns its fragment. */
	private static QuestionFragment community(MainActivity main) {
		// Index 3 of the main screen's tabs is the community feed.
		return TestSupport.openTab(main, 3, QuestionFragment.class);
	}

	private static ListView list(View root) {
		return (ListView) root.findViewById(R.id.question_lv);
	}

	/** The questions the list shows, in order. */
	private static List<MQuestion> rows(ListView lv) {
		// Keeps only the MQuestion items, because the feed adapter also serves other items. The
		// notification banner comes at position 1 and the load-more footer comes last, as other
		// tests use them.
		List<MQuestion> out = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof MQuestion)
				out.add((MQuestion) a.getItem(i));
		return out;
	}

	/** The row view the list's adapter draws for a question. */
	private static View row(ListView lv, String id) {
		// The view comes from getView with no convertView, so it is a freshly built row that is
		// not attached to the list. An id that is not shown throws AssertionError.
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof MQuestion && id.equals(((MQuestion) a.getItem(i)).getId()))
				return a.getView(i, null, lv);
		throw new AssertionError("no row " + id);
	}

	private static List<String> replies(View root) {
		ViewGroup ll = (ViewGroup) root.findViewById(R.id.reply_list_ll);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < ll.getChildCount(); i++)
			out.add(text(ll.getChildAt(i), R.id.reply_author) + "：" + text(ll.getChildAt(i), R.id.reply_content));
		return out;
	}

	/** Drags a finger over the list: down (dir 1) at the top pulls to refresh, up (dir -1) at the bottom loads more. */
	private static void pull(ListView lv, int dir) {
		// A drag starts 10 px inside the top edge when pulling down, or 10 px inside the bottom
		// edge when pulling up. Twenty moves of 30 px then follow. Pulling down from y 10 ends at
		// 610, and the UP event is sent at y + dir*600, which matches the last move.
		float y = dir > 0 ? 10 : lv.getHeight() - 10;
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 20; i++)
			lv.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 100, y + dir * i * 30, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 100, y + dir * 600, 0));
	}

	private static Intent next(Activity a) {
		// Robolectric removes the intent it returns, so each call yields the next started activity
		// and a second call does not see the same one.
		return shadowOf(a).getNextStartedActivity();
	}

	private static File jpeg(File file, int color) throws Exception {
		// Writes a solid 64×48 JPEG at quality 90, creating any missing parent folders. It returns
		// the file so calls can be chained with getPath.
		file.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** The device's media store: the pictures the album picker reads. */
	public static class MediaStand extends ContentProvider {
		/**
		 * Both maps are static, so their contents outlive a single provider instance. The album
		 * test clears PATHS before filling it.
		 */
		static final List<String> PATHS = new ArrayList<>();
		/**
		 * Maps each content URI handed out by call back to the file path the caller passed. The
		 * camera test reads this map to learn where to write the photo.
		 */
		static final Map<Uri, String> SCANNED = new HashMap<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			// Uri, projection, selection and sort order are all ignored. Every query answers one
			// DATA column, with one row per entry of PATHS in insertion order.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String p : PATHS)
				c.addRow(new Object[] { p });
			return c;
		}

		/** scan_file: a file written by another app gets a content address (the camera is handed that). */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// URIs are numbered from the map's size: the first call gives …/media/100 and the
			// second …/media/101.
			Uri uri = Uri.parse("content://media/external/images/media/" + (100 + SCANNED.size()));
			SCANNED.put(uri, arg);
			out.putParcelable(Intent.EXTRA_STREAM, uri);
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			// The write operations are inert: insert answers null, and delete and update answer 0.
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void feedShowsTheCacheFirstThenTheServersRowsAndPullDownRefreshes() throws Exception {
		// The question and a reply from the other account exist on the server before the app
		// starts, so the refreshed feed must show both.
		String wang = token("wangfang"), li = token("lihua");
		String pic = HOST + "/img/feed.png";
		String id = ask(wang, "窗外全是雾<img src=\"" + pic + "\" class=\"image\">", "1003");
		api("put_question_reply", true, "access_token", li, "questionId", id, "content", "记得戴口罩");
		MainActivity main = TestSupport.launchMain();
		// A cached feed from an earlier run, while the server cannot be reached.
		MQuestion cached = new MQuestion();
		cached.setId("cached-1");
		cached.setContent("缓存里的问题");
		// Seeds the local question cache with one question, which the feed must show while the
		// network fails.
		ProviderFactory.getQuestionLocalProvider(ctx).insertQuestions(1, List.of(cached));
		// Overriding MOBILE_HOST redirects the app's requests to a local port the test expects to
		// refuse them. Removing the key later restores the default server.
		CacheAppData.keep(ctx, CacheAppData.MOBILE_HOST, "http://127.0.0.1:9");
		QuestionFragment feed = community(main);
		ListView lv = list(feed.getView());
		// Exactly one row means the list holds only the cached question and nothing from the
		// server.
		TestSupport.waitFor(() -> rows(lv).size() == 1);
		assertEquals("缓存里的问题", rows(lv).get(0).getContent());

		// Back online, a pull down on the list refreshes it from the server.
		CacheAppData.remove(ctx, CacheAppData.MOBILE_HOST);
		pull(lv, 1);
		// Twenty rows is one full page, the same rows value the direct API calls pass.
		TestSupport.waitFor(() -> rows(lv).size() == 20);
		toast("刷新成功");
		// The feed is newest first, so the question asked at the start of this test is on top.
		assertEquals(id, rows(lv).get(0).getId());
		View r = row(lv, id);
		assertEquals("王芳", text(r, R.id.question_name));
		// Either form passes, because the question was created moments earlier and a minute may
		// turn while the test runs.
		assertTrue(text(r, R.id.question_time).matches("刚刚|\\d+分钟前"));
		// The row shows the tag's name, a space, and the text with the img tag cut out.
		assertEquals("过敏性鼻炎 窗外全是雾", text(r, R.id.question_content));
		// Exactly one clickable span lies in the first five characters, the tag name. Clicking it
		// opens that tag's category, as tagChipOpensTheQuestionsOfThatTag shows.
		assertEquals(1, ((Spanned) ((TextView) r.findViewById(R.id.question_content)).getText()).getSpans(0, 5, ClickableSpan.class).length);
		GridView pics = (GridView) r.findViewById(R.id.question_imgs);
		assertEquals(View.VISIBLE, pics.getVisibility());
		assertEquals(pic, ((MAttachment) pics.getAdapter().getItem(0)).getFilePath());
		// Replies are drawn inline under the row, as the reply_list_ll children that replies()
		// reads.
		assertEquals(List.of("李华：记得戴口罩"), replies(r));
		// The server's first page is now the cache.
		assertEquals(id, ProviderFactory.getQuestionLocalProvider(ctx).getLocalQuestionList().get(0).getId());
	}

	@Test
	public void pullUpLoadsTheRowsOlderThanTheLastOneShown() throws Exception {
		MainActivity main = TestSupport.launchMain();
		ListView lv = list(community(main).getView());
		TestSupport.waitFor(() -> rows(lv).size() == 20);
		// The last row of the first page, at index 19. Its createTime is the key for the next
		// page.
		MQuestion last = rows(lv).get(19);
		// A question posted meanwhile moves every row down one place: a page by number would repeat row 20.
		ask(token("wangfang"), "又一个新问题", "1006");
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick(); // the footer: load more
		TestSupport.waitFor(() -> rows(lv).size() > 20);
		List<MQuestion> shown = rows(lv);
		Set<String> ids = new HashSet<>();
		for (MQuestion q : shown)
			assertTrue("shown twice: " + q.getContent(), ids.add(q.getId()));
		// createTime holds epoch milliseconds. Formatting it this way gives the lastDate the
		// server takes, so the comparison page is "the 20 rows older than the last shown".
		String lastDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(last.getCreateTime()));
		JsonArray older = api("get_pubquestion_list", false, "access_token", token("lihua"), "rows", "20", "lastDate", lastDate)
				.getAsJsonObject("result").getAsJsonArray("list");
		// The list must be exactly the first page followed by the server's older page, in the
		// server's order. Combined with the no-duplicates check, this shows paging is by date and
		// not by position.
		assertEquals(20 + older.size(), shown.size());
		for (int i = 0; i < older.size(); i++)
			assertEquals(older.get(i).getAsJsonObject().get("id").getAsString(), shown.get(20 + i).getId());
	}

	@Test
	public void askSendsTextAlbumAndCameraPicturesAndATagThenTheFeedShowsIt() throws Exception {
		// Pictures written to this folder are the device's album as MediaStand reports it.
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		MediaStand.PATHS.clear();
		MediaStand.PATHS.add(jpeg(new File(camera, "a.jpg"), Color.RED).getPath());
		MediaStand.PATHS.add(jpeg(new File(camera, "b.jpg"), Color.GREEN).getPath());
		// Registering MediaStand under the MediaStore authority routes the album picker's queries
		// and scan calls to it.
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
		MainActivity main = TestSupport.launchMain();
		QuestionFragment feed = community(main);
		feed.getView().findViewById(R.id.topbar_right).performClick();
		// While no user is cached, the ask button opens the login screen instead of the ask
		// screen.
		assertEquals("not signed in", LoginActivity.class.getName(), next(main).getComponent().getClassName());
		signIn("lihua");
		feed.getView().findViewById(R.id.topbar_right).performClick();
		Intent toAsk = next(main);
		AskActivity ask = TestSupport.start(AskActivity.class, toAsk);
		ask.getWindow().getDecorView().findViewById(R.id.topbar_right).performClick();
		// Sending with empty content shows the prompt toast instead of posting.
		toast("请输入您要分享或提问的内容");
		((TextView) ask.findViewById(R.id.comment_et)).setText("今天的天空");

		// The album: a folder of the device's pictures, two of them picked.
		ask.findViewById(R.id.new_pic_iv).performClick();
		Intent toFolders = next(ask);
		ImageFolerActivity folders = TestSupport.start(ImageFolerActivity.class, toFolders);
		GridView groups = (GridView) folders.findViewById(R.id.images_gv);
		TestSupport.waitFor(() -> groups.getAdapter() != null);
		// Both pictures sit in the same folder, so the folder grid shows a single group.
		assertEquals(1, groups.getAdapter().getCount());
		groups.performItemClick(null, 0, 0);
		Intent toImages = next(folders);
		ImageListActivity images = TestSupport.start(ImageListActivity.class, toImages);
		GridView grid = (GridView) images.findViewById(R.id.images_gv);
		grid.getAdapter().getView(0, null, grid).performClick();
		grid.getAdapter().getView(1, null, grid).performClick();
		// The send button counts the picks against a limit of nine.
		assertEquals("发送(2/9)", text(images.getWindow().getDecorView(), R.id.btn_send));
		images.findViewById(R.id.btn_send).performClick();
		// Results travel back by hand: the image list's result goes to the folder screen, then the
		// folder screen's result goes to the ask screen.
		shadowOf(folders).receiveResult(toImages, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
		shadowOf(ask).receiveResult(toFolders, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
		// The camera writes its photo where the screen asked.
		ask.findViewById(R.id.new_capture_iv).performClick();
		Intent toCamera = next(ask);
		// The camera intent's EXTRA_OUTPUT is a URI from MediaStand.call. SCANNED turns it back
		// into a file path, and the test writes the photo there before reporting RESULT_OK with no
		// data.
		jpeg(new File(MediaStand.SCANNED.get((Uri) toCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))), Color.BLUE);
		shadowOf(ask).receiveResult(toCamera, Activity.RESULT_OK, null);
		// After two album pictures and one camera photo, the attachment container holds three
		// children.
		assertEquals(3, ((ViewGroup) ask.findViewById(R.id.new_attach_container)).getChildCount());

		// The tag picker.
		ask.findViewById(R.id.health_blank_tag_ll).performClick();
		Intent toTags = next(ask);
		TagActivity tags = TestSupport.start(TagActivity.class, toTags);
		// find returns the parent of the TextView whose text is the tag name, and that parent is
		// what gets clicked.
		find(tags.getWindow().getDecorView(), "哮喘").performClick();
		shadowOf(ask).receiveResult(toTags, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		assertEquals("哮喘", text(ask.getWindow().getDecorView(), R.id.health_tag_tv));

		ask.getWindow().getDecorView().findViewById(R.id.topbar_right).performClick();
		TestSupport.waitFor(ask::isFinishing);
		toast("分享成功！");
		JsonObject posted = api("get_pubquestion_list", false, "access_token", token("lihua"), "rows", "1").getAsJsonObject("result")
				.getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals("李华", posted.get("author").getAsString());
		// The picked tag is posted as tagid 1001, the same id the category test queries for this
		// tag.
		assertEquals("1001", posted.get("tagid").getAsString());
		List<MAttachment> pics = QuestionInfoAdapter.getPics(posted.get("content").getAsString());
		assertEquals("今天的天空", QuestionInfoAdapter.getContent(posted.get("content").getAsString()));
		assertEquals(3, pics.size());
		// The third picture is the camera photo, fetched back from the server. Byte 1 of a JPEG
		// file is 0xD8, the second byte of its start-of-image marker.
		byte[] b = TestSupport.get(pics.get(2).getFilePath()).ok().body;
		assertEquals("a JPEG", 0xd8, b[1] & 0xff);
		// The tag used for the question is also recorded in the local tag store, with one row for
		// its id.
		assertEquals(1, ProviderFactory.getMyQuestionTagLocalProvider(ctx).getQuestionTagById("1001").getCount());

		// Handing the ask screen's result to the main screen makes the feed reload, and the new
		// question must then come first.
		shadowOf(main).receiveResult(toAsk, shadowOf(ask).getResultCode(), null);
		ListView lv = list(feed.getView());
		TestSupport.waitFor(() -> posted.get("id").getAsString().equals(rows(lv).get(0).getId()));
	}

	@Test
	public void anAskThatFailsCanBeSentAgain() throws Exception {
		TestSupport.launchMain();
		signIn("lihua");
		AskActivity ask = TestSupport.start(AskActivity.class, new Intent(ctx, AskActivity.class));
		View send = ask.getWindow().getDecorView().findViewById(R.id.topbar_right);
		((TextView) ask.findViewById(R.id.comment_et)).setText("发不出去");
		// Sending to an unreachable host makes the text-only post fail.
		CacheAppData.keep(ctx, CacheAppData.MOBILE_HOST, "http://127.0.0.1:9");
		send.performClick();
		// The send button stays disabled while a send is in flight. Its coming back enabled marks
		// the failed attempt as over, with a retry possible.
		TestSupport.waitFor(send::isEnabled);
		// With a picture it is the upload that fails.
		ask.findViewById(R.id.new_pic_iv).performClick();
		ArrayList<String> picked = new ArrayList<>(List.of(jpeg(new File(ctx.getCacheDir(), "p.jpg"), Color.RED).getPath()));
		// The album result is supplied directly as an "image_paths" list, without running the
		// album screens. The next send then fails at the picture upload.
		shadowOf(ask).receiveResult(next(ask), Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_paths", picked));
		send.performClick();
		TestSupport.waitFor(send::isEnabled);
	}

	private static View find(View v, String text) {
		// A depth-first search in child order that matches the whole text exactly. It returns the
		// matching TextView's parent, or null if nothing matches.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return (View) v.getParent();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	private static List<String> items(AlertDialog d) {
		List<String> out = new ArrayList<>();
		// The dialog's list items as strings, in the order shown.
		for (CharSequence c : shadowOf(d).getItems())
			out.add(c.toString());
		return out;
	}

	@Test
	public void detailShowsTheQuestionItsOwnerDeletesAReplyThenTheQuestion() throws Exception {
		String li = token("lihua"), wang = token("wangfang");
		String id = ask(li, "详情页的问题<img src=\"" + HOST + "/img/d1.png\" class=\"image\">", "1002");
		reply(wang, id, "王芳的回复");
		reply(li, id, "李华的回复");
		MainActivity main = TestSupport.launchMain();
		signIn("lihua");
		ListView lv = list(community(main).getView());
		// Waits until the feed's top row is this question, because it is the newest one.
		TestSupport.waitFor(() -> !rows(lv).isEmpty() && id.equals(rows(lv).get(0).getId()));
		row(lv, id).findViewById(R.id.question_reply).performClick();
		Intent toReply = next(main);
		assertEquals(QuestionReplyActivity.class.getName(), toReply.getComponent().getClassName());
		// The row's reply button opens the reply screen with the question id under "infoid", while
		// a click on the row itself opens the detail screen.
		assertEquals(id, toReply.getStringExtra("infoid"));
		row(lv, id).performClick();
		Intent toDetail = next(main);
		assertEquals(QuestionDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		QuestionDetailActivity d = TestSupport.start(QuestionDetailActivity.class, toDetail);
		View screen = d.getWindow().getDecorView();
		TestSupport.waitFor(() -> replies(screen).size() == 2);
		assertEquals("李华", text(screen, R.id.question_name));
		assertTrue(text(screen, R.id.question_time).matches("刚刚|\\d+分钟前"));
		assertEquals("详情页的问题", text(screen, R.id.question_content));
		assertEquals(1, ((GridView) screen.findViewById(R.id.question_imgs)).getAdapter().getCount());
		assertEquals(List.of("王芳：王芳的回复", "李华：李华的回复"), replies(screen));
		// The signed-in user asked this question, so the top-right action reads as delete.
		assertEquals("删除", text(screen, R.id.topRightTV));

		ViewGroup ll = (ViewGroup) screen.findViewById(R.id.reply_list_ll);
		// Long-pressing a reply written by someone else offers only copy. Long-pressing the user's
		// own reply also offers delete.
		ll.getChildAt(0).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(List.of("复制"), items(menu));
		shadowOf(menu).clickOnItem(0);
		assertEquals("王芳的回复", ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		ll.getChildAt(1).performLongClick();
		menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(List.of("复制", "删除"), items(menu));
		shadowOf(menu).clickOnItem(1);
		// Delete opens a second, separate confirmation dialog, and its positive button performs
		// the deletion.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm != menu && confirm.isShowing());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(List.of("王芳：王芳的回复"), replies(screen));
		toast("删除成功");
		// The server now holds only the other account's reply.
		assertEquals(1, detail(li, id).getAsJsonObject("result").getAsJsonArray("commentList").size());

		// Clearing the toasts makes the next toast check see the question deletion's toast, not
		// the earlier one for the reply.
		ShadowToast.reset();
		screen.findViewById(R.id.topbar_right).performClick();
		TestSupport.waitFor(d::isFinishing);
		toast("删除成功");
		// Once the question is deleted, the server answers errorCode 1006 for its detail.
		assertEquals(1006, detail(li, id).get("errorCode").getAsInt());
	}

	@Test
	public void replyFromTheDetailIsSentAndShownThere() throws Exception {
		String id = ask(token("lihua"), "有没有人知道怎么办", "1004");
		signIn("wangfang");
		// Opened with only a questionId, the screen loads the question from the server, which is
		// why the test waits for its content.
		QuestionDetailActivity d = TestSupport.start(QuestionDetailActivity.class, new Intent(ctx, QuestionDetailActivity.class).putExtra("questionId", id));
		View screen = d.getWindow().getDecorView();
		TestSupport.waitFor(() -> "有没有人知道怎么办".equals(text(screen, R.id.question_content)));
		screen.findViewById(R.id.question_reply_rl).performClick();
		Intent toReply = next(d);
		QuestionReplyActivity r = TestSupport.start(QuestionReplyActivity.class, toReply);
		r.findViewById(R.id.send).performClick();
		// An empty reply is refused with a toast and no request.
		toast("回复消息不能为空");
		((TextView) r.findViewById(R.id.comment_et)).setText("我也想知道");
		r.findViewById(R.id.send).performClick();
		TestSupport.waitFor(r::isFinishing);
		toast("回复成功");
		// Receiving the reply screen's result makes the detail screen show the new reply under the
		// signed-in name.
		shadowOf(d).receiveResult(toReply, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		assertEquals(List.of("王芳：我也想知道"), replies(screen));
		JsonObject sent = detail(token("wangfang"), id).getAsJsonObject("result").getAsJsonArray("commentList").get(0).getAsJsonObject();
		assertEquals("我也想知道", sent.get("content").getAsString());
		assertEquals("王芳", sent.get("author").getAsString());
	}

	@Test
	public void detailOpenedWithTheQuestionItselfRepliesToThatQuestion() throws Exception {
		String id = ask(token("lihua"), "带着问题打开", "1002");
		signIn("wangfang");
		String json = detail(token("wangfang"), id).getAsJsonObject("result").toString();
		// Here the screen gets the question's JSON under "data" instead of an id. The reply button
		// must still pass that question's id as "infoid".
		QuestionDetailActivity d = TestSupport.start(QuestionDetailActivity.class, new Intent(ctx, QuestionDetailActivity.class).putExtra("data", json));
		d.findViewById(R.id.question_reply_rl).performClick();
		assertEquals(id, next(d).getStringExtra("infoid"));
	}

	@Test
	public void aReplyToADeletedQuestionShowsWhyAndCanBeSentAgain() throws Exception {
		String li = token("lihua");
		String id = ask(li, "马上删掉", "1001");
		// Deletes the question through the API first, so the reply that follows is sent to a
		// deleted question.
		api("delete_question", true, "access_token", li, "questionId", id);
		signIn("wangfang");
		QuestionReplyActivity r = TestSupport.start(QuestionReplyActivity.class, new Intent(ctx, QuestionReplyActivity.class).putExtra("infoid", id));
		((TextView) r.findViewById(R.id.comment_et)).setText("还在吗");
		View send = r.findViewById(R.id.send);
		send.performClick();
		// The send button gets its click listener back after the failed attempt, which is what
		// allows a second send. The toast shows the server's error code.
		TestSupport.waitFor(send::hasOnClickListeners);
		toast("错误代码：1006");
	}

	@Test
	public void tagChipOpensTheQuestionsOfThatTag() throws Exception {
		MainActivity main = TestSupport.launchMain();
		ListView lv = list(community(main).getView());
		TestSupport.waitFor(() -> rows(lv).size() == 20);
		// get() throws if no row has this tag, so the seeded first page must contain such a
		// question.
		MQuestion asthma = rows(lv).stream().filter(q -> "哮喘".equals(q.getTagstr())).findFirst().get();
		TextView content = (TextView) row(lv, asthma.getId()).findViewById(R.id.question_content);
		((Spanned) content.getText()).getSpans(0, 2, ClickableSpan.class)[0].onClick(content);
		QuestionCategoryActivity category = TestSupport.start(QuestionCategoryActivity.class, next(main));
		assertEquals("哮喘", text(category.getWindow().getDecorView(), R.id.topTitleTV));
		ListView clv = list(category.getWindow().getDecorView());
		TestSupport.waitFor(() -> !rows(clv).isEmpty());
		JsonArray expected = api("get_question_category_list", false, "access_token", token("lihua"), "tagId", "1001", "rows", "20")
				.getAsJsonObject("result").getAsJsonArray("list");
		// The category screen must list exactly the server's first page for tagId 1001, in the
		// same order, and every row must carry that tag.
		assertEquals(expected.size(), rows(clv).size());
		for (int i = 0; i < expected.size(); i++) {
			assertEquals(expected.get(i).getAsJsonObject().get("id").getAsString(), rows(clv).get(i).getId());
			assertEquals("1001", rows(clv).get(i).getTagid());
		}
	}

	@Test
	public void pictureViewerPagesSavesAndOpensThePicture() throws Exception {
		String id = ask(token("lihua"), "两张图<img src=\"" + HOST + "/img/v1.png\" class=\"image\"><img src=\"" + HOST
				+ "/img/v2.png\" class=\"image\">", "1008");
		signIn("lihua");
		QuestionDetailActivity d = TestSupport.start(QuestionDetailActivity.class, new Intent(ctx, QuestionDetailActivity.class).putExtra("questionId", id));
		GridView grid = (GridView) d.findViewById(R.id.question_imgs);
		TestSupport.waitFor(() -> grid.getAdapter() != null);
		// Tapping the second picture opens the viewer on it, so the counter reads 2 of 2.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.picture).performClick();
		ImageActivity viewer = TestSupport.start(ImageActivity.class, next(d));
		View screen = viewer.getWindow().getDecorView();
		assertEquals("2/2", text(screen, R.id.image_num));
		ViewPager pager = (ViewPager) screen.findViewById(R.id.mViewPager);
		pager.setCurrentItem(0);
		assertEquals("1/2", text(screen, R.id.image_num));
		// The page whose view id is 0. Its progress text hides once the picture has loaded, and
		// only then can it be saved.
		View page = pager.findViewById(0);
		TestSupport.waitFor(() -> page.findViewById(R.id.progressTV).getVisibility() == View.GONE);

		File folder = new File(Environment.getExternalStorageDirectory(), "dajia");
		// Counts the files already present, so the check below holds even when the folder already
		// has saved pictures.
		int before = folder.exists() ? folder.list().length : 0;
		screen.findViewById(R.id.button_save).performClick();
		File[] saved = folder.listFiles();
		assertEquals(before + 1, saved.length);
		screen.findViewById(R.id.button_open).performClick();
		Intent open = next(viewer);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("image/*", open.getType());
		Bitmap shown;
		try (InputStream in = new java.io.FileInputStream(open.getData().getPath())) {
			shown = android.graphics.BitmapFactory.decodeStream(in);
		}
		assertEquals(240, shown.getWidth());
	}

	@Test
	public void repliesToMyQuestionsArePolledShownListedAndMarkedRead() throws Exception {
		String li = token("lihua");
		String id = ask(li, "有人回复我吗", "1006");
		reply(token("wangfang"), id, "我来回复");
		// The server's unread notices for the question's owner, fetched before the app runs. Their
		// count and first entry are what the banner and broadcast must show.
		JsonArray unread = api("question_notice", false, "access_token", li).getAsJsonArray("result");
		MainActivity main = TestSupport.launchMain();
		// Launching the main screen starts the notice-polling service.
		assertEquals(NotificationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		signIn("lihua");
		ListView lv = list(community(main).getView());
		// The banner is the adapter's item at position 1, and it starts hidden.
		View banner = lv.getAdapter().getView(1, null, lv).findViewById(R.id.notification_ll);
		assertEquals(View.GONE, banner.getVisibility());
		// Robolectric only records started services, so the test builds and creates the poller
		// itself. The finally block destroys it even if the banner never appears.
		org.robolectric.android.controller.ServiceController<NotificationService> poller = Robolectric.buildService(NotificationService.class).create();
		try {
			TestSupport.waitFor(() -> banner.getVisibility() == View.VISIBLE);
		} finally {
			poller.destroy();
		}
		assertEquals("有" + unread.size() + "条回复", text(banner, R.id.notification_info));
		Intent sent = null;
		// Keeps the last broadcast whose action is "notification". It must carry the first unread
		// notice's replier photo under "headurl".
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("notification".equals(i.getAction()))
				sent = i;
		assertEquals(unread.get(0).getAsJsonObject().get("replyerPhoto").getAsString(), sent.getStringExtra("headurl"));

		banner.performClick();
		// Tapping the banner hides it and opens the notices screen.
		assertEquals(View.GONE, banner.getVisibility());
		NotificationActivity notices = TestSupport.start(NotificationActivity.class, next(main));
		ListView nlv = (ListView) notices.findViewById(R.id.notification_lv);
		TestSupport.waitFor(() -> nlv.getAdapter().getCount() == unread.size());
		View mine = null;
		// Finds the row for this test's reply among all unread notices.
		for (int i = 0; i < unread.size(); i++)
			if ("我来回复".equals(text(nlv.getAdapter().getView(i, null, nlv), R.id.notification_tv)))
				mine = nlv.getAdapter().getView(i, null, nlv);
		assertEquals("王芳", text(mine, R.id.username_tv));
		// Opening the notices screen marks them read on the server, so the unread list empties.
		// The checked exception is wrapped because the lambda cannot throw it.
		TestSupport.waitFor(() -> {
			try {
				return api("question_notice", false, "access_token", li).getAsJsonArray("result").size() == 0;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		mine.performClick();
		Intent toDetail = next(notices);
		assertEquals(QuestionDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		// A notice row opens the detail screen for its question id.
		assertEquals(id, toDetail.getStringExtra("questionId"));
	}

	@Test
	public void aNotificationWithoutAPhotoDropsThePhotoItsRowShowedBefore() {
		MComment withPhoto = new MComment(), without = new MComment();
		withPhoto.setReplyerPhoto(HOST + "/img/avatar_wangfang.png");
		NotificationAdapter a = new NotificationAdapter(ctx, new ArrayList<>(List.of(withPhoto, without)));
		View row = a.getView(0, null, null);
		ImageView photo = (ImageView) row.findViewById(R.id.info_image_iv);
		TestSupport.waitFor(() -> photo.getDrawable() != null);
		// Rebinding the recycled row to an item without a photo must clear the picture set for the
		// first item, not leave it in place.
		a.getView(1, row, null);
		assertNull(photo.getDrawable());
	}

	/** An expired token: the server answers 1003, which the app takes as no reply at all. */
	@Test
	public void anExpiredTokenFailsEachQuestionCallWithAnAppException() {
		CacheUserData.keepToken(ctx, "expired");
		QuestionRemoteProviderImpl p = new QuestionRemoteProviderImpl(ctx);
		MQuestion q = new MQuestion();
		q.setContent("过期了");
		Map<String, String> page = Map.of("rows", "20");
		// ThrowingRunnable lets calls that throw checked exceptions share one list. Each of the
		// six calls must fail with AppException.
		for (ThrowingRunnable call : List.<ThrowingRunnable>of(p::getQuestionList, () -> p.insertOneQuestion(q), () -> p.getMyQuestionList(page),
				() -> p.getPubQuestionList(page), () -> p.getQuestionDetail("1"), () -> p.getQuestionCategoryList(page)))
			assertThrows(AppException.class, call);
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void deleteIsOfferedToTheOwnerAlone() throws Exception {
		String li = token("lihua"), wang = token("wangfang");
		String id = ask(li, "别人能删吗", "1005");
		reply(li, id, "李华说");
		reply(wang, id, "王芳说");
		signIn("wangfang");
		QuestionDetailActivity d = TestSupport.start(QuestionDetailActivity.class, new Intent(ctx, QuestionDetailActivity.class).putExtra("questionId", id));
		View screen = d.getWindow().getDecorView();
		TestSupport.waitFor(() -> replies(screen).size() == 2);
		// A user who did not ask the question gets no visible top-right delete.
		assertNotEquals(View.VISIBLE, screen.findViewById(R.id.topRightTV).getVisibility());
		ViewGroup ll = (ViewGroup) screen.findViewById(R.id.reply_list_ll);
		ll.getChildAt(0).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// On someone else's question, the user may still delete their own reply, but not the
		// owner's reply.
		assertEquals(List.of("复制"), items(menu));
		menu.dismiss();
		ll.getChildAt(1).performLongClick();
		assertEquals(List.of("复制", "删除"), items(ShadowAlertDialog.getLatestAlertDialog()));
		// The server refuses the non-owner's delete with errorCode 1005.
		assertEquals(1005, api("delete_question", true, "access_token", wang, "questionId", id).get("errorCode").getAsInt());
	}

	@Test
	public void relativeTimeOfAQuestion() {
		long now = System.currentTimeMillis();
		assertEquals("刚刚", Tools.longTime2ChineseTime(now - 30_000));
		// A time up to a minute in the future also reads as just now.
		assertEquals("刚刚", Tools.longTime2ChineseTime(now + 60_000));
		assertEquals("5分钟前", Tools.longTime2ChineseTime(now - 5 * 60_000 - 1000));
		// Minutes are counted down, so 59 minutes 59 seconds reads as 59 minutes.
		assertEquals("59分钟前", Tools.longTime2ChineseTime(now - 59 * 60_000 - 59_000));
		long hour = 3600_000L;
		// The check runs only after 02:00. That keeps 00:01 today more than two hours back, so it
		// cannot fall in the minutes range.
		if (now - Tools.getTimesMoning(0) > 2 * hour)
			assertEquals("今天 00:01", Tools.longTime2ChineseTime(Tools.getTimesMoning(0) + 60_000));
		// getTimesMoning(-1) is the start of yesterday, so adding 10 h 5 min gives a time
		// yesterday at 10:05.
		assertEquals("昨天 10:05", Tools.longTime2ChineseTime(Tools.getTimesMoning(-1) + 10 * hour + 5 * 60_000));
		// One minute before the start of yesterday falls on the day before yesterday, at 23:59.
		assertEquals("前天 23:59", Tools.longTime2ChineseTime(Tools.getTimesMoning(-1) - 60_000));
		long older = Tools.getTimesMoning(-2) - 60_000;
		// Anything before that day is shown as a plain date.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(older), Tools.longTime2ChineseTime(older));
	}

	@Test
	public void pictureUrlsAreCutFromTheContent() {
		String content = "看图 说话<img src=\"http://h/files/a/1.jpg\" class=\"image\"><img src=\"http://h/files/b/2.jpg\" class=\"image\">";
		// Text outside the img tags is kept, including its inner space, and the tags are removed.
		assertEquals("看图 说话", QuestionInfoAdapter.getContent(content));
		List<String> urls = new ArrayList<>();
		for (MAttachment a : QuestionInfoAdapter.getPics(content))
			urls.add(a.getFilePath());
		assertEquals(List.of("http://h/files/a/1.jpg", "http://h/files/b/2.jpg"), urls);
		assertEquals("没有图片", QuestionInfoAdapter.getContent("没有图片"));
		// Content with no picture gives null from getPics, not an empty list.
		assertNull(QuestionInfoAdapter.getPics("没有图片"));
		// An img tag without the class attribute is still found.
		assertEquals("http://h/c.jpg", QuestionInfoAdapter.getPics("图<img src=\"http://h/c.jpg\">").get(0).getFilePath());
	}
}
