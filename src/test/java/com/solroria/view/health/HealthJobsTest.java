/*
 * Drives the health section's screens against the local backend: the hot-topic list and its
 * paging, the body map's tabbed article lists, topic lists, article praise and comments, the share
 * sheet, and search with its history. Each test starts from freshApp with the location set to one
 * fixed city, and tearDown drains queued tasks so that late results do not leak into the next
 * test. The static helpers work on the app's list views through their HeaderViewListAdapter: they
 * count only the wrapped rows, render single rows or the footer detached from the screen, and fake
 * a pull-down gesture. openArticle and signIn build on TestSupport's launch and follow helpers.
 */
package com.solroria.view.health;

import static com.solroria.TestSupport.text;
import static com.solroria.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solroria.TestSupport;
import com.solroria.common.util.Tools;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.health.provider.HealthSearchProvider;
import com.solroria.view.health.ui.HealthCommentActivity;
import com.solroria.view.health.ui.HealthFragment;
import com.solroria.view.health.ui.HealthInfoActivity;
import com.solroria.view.health.ui.HealthInfoListActivity;
import com.solroria.view.health.ui.HealthInfoSearchActivity;
import com.solroria.view.health.ui.HotHealthInfoMoreActivity;
import com.solroria.view.health.ui.ShareActivity;
import com.solroria.view.login.ui.LoginActivity;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.main.ui.MainActivity;
import com.solroria.view.other.Constants;
import com.solroria.view.other.view.webview.PullToRefreshWebView;
import com.zenlevio.als.R;
import com.zenlevio.als.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthJobsTest {
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
		// Every test sees the same location, so screens that ask for it get one city.
		TestSupport.setLocation("上海", "上海", "31.231706", "121.472644");
		ctx = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		TestSupport.waitForTasks();
	}

	/**
	 * A GET on the backend that fails on a status of 400 or above and returns the body as text.
	 */
	static String http(String path) {
		return TestSupport.get(path).ok().text();
	}

	/** Rows of an MListView / MUListView, without its header and footer. */
	static int rows(ListView lv) {
		// The cast holds only for lists with a header or footer added; the wrapped adapter's count
		// leaves both out.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	static View row(ListView lv, int i) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		// Rows are offset by the header count; with one header, row 0 is adapter position 1.
		View v = a.getView(a.getHeadersCount() + i, null, lv);
		// measure(0, 0) passes UNSPECIFIED specs, and layout then gives the detached row the size
		// it asks for.
		v.measure(0, 0);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}

	static View footer(ListView lv) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		// The last adapter position is taken as the footer; getCount includes headers, rows and
		// footers.
		return a.getView(a.getCount() - 1, null, lv);
	}

	/**
	 * A 590-pixel drag from y 10 to y 600 over 100 ms, fed straight to the list's touch handling,
	 * stands for the user's pull-to-refresh.
	 */
	static void pullDown(ListView lv) {
		long t = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	private MainActivity healthTab() {
		// Tab 2 of the main screen is the health tab.
		MainActivity main = TestSupport.launchMain();
		TestSupport.openTab(main, 2, HealthFragment.class);
		return main;
	}

	/** Signs in with WeChat from the login screen, as a user does. */
	private void signIn() {
		// After the WeChat reply activity runs, sign-in completes on the main looper, so the wait
		// is on isLoginUser rather than on the activity.
		TestSupport.weChatLogin(TestSupport.start(LoginActivity.class, new Intent()));
		TestSupport.waitFor(() -> Tools.isLoginUser(ctx));
	}

	/** The article page of topic t2's first article (哮喘急性发作怎么办), opened from the topic's "more" list. */
	private HealthInfoActivity openArticle() {
		HotHealthInfoMoreActivity more = TestSupport.start(HotHealthInfoMoreActivity.class,
				new Intent(ctx, HotHealthInfoMoreActivity.class).putExtra("topicId", "t2"));
		ListView lv = (ListView) more.findViewById(R.id.info_list_lv);
		// Topic t2 has three articles; the click must wait until they are loaded.
		TestSupport.waitFor(() -> rows(lv) == 3);
		row(lv, 0).performClick();
		return TestSupport.follow(more, HealthInfoActivity.class);
	}

	@Test
	public void hotTopicsOpenTheirMoreListAndArticles() {
		MainActivity main = healthTab();
		ListView hot = (ListView) main.findViewById(R.id.hot_list_lv);
		// 20 is the size of the first page.
		TestSupport.waitFor(() -> rows(hot) == 20);
		// newest topic first: t1, its first article on the header, two more rows and a "more" link
		View t1 = row(hot, 0);
		assertEquals("雾霾天如何保护呼吸道", text(t1, R.id.hot_firstdesc_tv));
		ViewGroup others = (ViewGroup) t1.findViewById(R.id.hot_other_ll);
		// Besides the first article shown on the topic's header, two more rows are listed.
		assertEquals(2, others.getChildCount());
		assertEquals("开窗通风的正确时间", text(others.getChildAt(0), R.id.info_title_tv));
		// the first page is kept for the next start
		assertEquals(20, ProviderFactory.getHotHealthInfoDBProvider(ctx).getLocalHotKnowledge().size());

		// the tab's search covers every tag
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HealthFragment) {
				f.getView().findViewById(R.id.topbar_right).performClick();
			}
		}
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(HealthInfoSearchActivity.class.getName(), search.getComponent().getClassName());
		// A null tagid means the search covers every tag.
		assertNull(search.getStringExtra("tagid"));

		others.getChildAt(0).performClick();
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(HealthInfoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("k102", article.getStringExtra("infoid"));

		t1.findViewById(R.id.hot_more_rl).performClick();
		HotHealthInfoMoreActivity more = TestSupport.follow(main, HotHealthInfoMoreActivity.class);
		ListView lv = (ListView) more.findViewById(R.id.info_list_lv);
		// The full list of t1 has four articles; the fourth, k115, is not among the rows shown on
		// the main list.
		TestSupport.waitFor(() -> rows(lv) == 4);
		assertEquals("润肺食物推荐", text(row(lv, 3), R.id.info_title_tv));
		row(lv, 3).performClick();
		assertEquals("k115", TestSupport.follow(more, HealthInfoActivity.class).getIntent().getStringExtra("infoid"));
	}

	@Test
	public void hotListPagesUntilAnEmptyPageAndARefreshStartsOver() {
		MainActivity main = healthTab();
		ListView hot = (ListView) main.findViewById(R.id.hot_list_lv);
		TestSupport.waitFor(() -> rows(hot) == 20);
		// a full page leaves load-more on; the next page is appended once
		footer(hot).performClick();
		// The wait ends as soon as the list grows; the extra idle lets any remaining queued work
		// run before the exact count is checked.
		TestSupport.waitFor(() -> rows(hot) > 20);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(22, rows(hot));
		// A two-row page still leaves the footer clickable: on this list only an empty page turns
		// load-more off, unlike the search list further on, where a short page does.
		assertTrue(footer(hot).hasOnClickListeners());
		// an empty page ends it
		footer(hot).performClick();
		// The toast comes from another thread through the main looper, so it is waited for.
		toast("已经到最后了");
		assertFalse(footer(hot).hasOnClickListeners());
		assertEquals(22, rows(hot));
		// pulling down goes back to page 1, and load-more then asks for page 2 again
		pullDown(hot);
		// A refresh replaces all 22 rows with the first 20 and turns load-more back on.
		TestSupport.waitFor(() -> rows(hot) == 20 && footer(hot).hasOnClickListeners());
		footer(hot).performClick();
		// Getting 22 again shows that the page counter went back to 1 on refresh.
		TestSupport.waitFor(() -> rows(hot) == 22);
	}

	@Test
	public void bodyMapNodeOpensTabbedArticleListsThatAreCached() {
		MainActivity main = healthTab();
		main.findViewById(R.id.allfeed_bt).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.health_guide_rl).getVisibility());
		// The body map's labels come from the level-1 tags synced at start, first and eighth in
		// order.
		assertEquals("哮喘", ((TextView) main.findViewById(R.id.pos1_iv)).getText().toString());
		assertEquals("健康预防", ((TextView) main.findViewById(R.id.pos8_iv)).getText().toString());
		main.findViewById(R.id.pos1_iv).performClick();
		HealthInfoListActivity list = TestSupport.follow(main, HealthInfoListActivity.class);

		ViewGroup tabs = (ViewGroup) list.findViewById(R.id.head_ll);
		ListView lv = (ListView) list.findViewById(R.id.info_list_lv);
		// The sixth child of the tab bar must be shown.
		assertEquals(View.VISIBLE, tabs.getChildAt(5).getVisibility());
		// the first tab (预防) of 哮喘: the articles tagged 1001 and 2001
		TestSupport.waitFor(() -> rows(lv) == 1);
		assertEquals("雾霾天如何保护呼吸道", text(row(lv, 0), R.id.info_title_tv));
		tabs.getChildAt(2).performClick(); // 治疗
		// The row's title is checked too, since the list can still show the previous tab's row
		// while the new page is loading.
		TestSupport.waitFor(() -> rows(lv) == 1 && "哮喘急性发作怎么办".equals(text(row(lv, 0), R.id.info_title_tv)));
		tabs.getChildAt(3).performClick(); // 饮食: none
		TestSupport.waitFor(() -> rows(lv) == 0);
		tabs.getChildAt(0).performClick();
		// This is checked without waiting: returning to a tab shows its rows from the cache at
		// once.
		assertEquals("雾霾天如何保护呼吸道", text(row(lv, 0), R.id.info_title_tv));
		// each tab's first page is cached under its list key
		List<MKnowledge> cached = ProviderFactory.getHealthDBProvider(ctx).getLocalKnowledge("1001,2003");
		assertEquals(1, cached.size());
		assertEquals("k103", cached.get(0).getIndexId());

		row(lv, 0).performClick();
		Intent article = shadowOf(list).getNextStartedActivity();
		// The first tab's row opens k101.
		assertEquals("k101", article.getStringExtra("infoid"));
		// The page URL carries the article id and the current access token.
		assertTrue(article.getStringExtra("web_url").startsWith("http://127.0.0.1:18080/m/html_show?id=k101&access_token="));
		list.getWindow().getDecorView().findViewById(R.id.topbar_right).performClick();
		Intent search = shadowOf(list).getNextStartedActivity();
		assertEquals(HealthInfoSearchActivity.class.getName(), search.getComponent().getClassName());
		// Search opened from the list passes the list's level-1 tag, so results stay within it.
		assertEquals("1001", search.getStringExtra("tagid"));
	}

	@Test
	public void tabListsShowOnlyTheirOwnArticlesAndEachCanLoadMore() {
		MainActivity main = healthTab();
		main.findViewById(R.id.allfeed_bt).performClick();
		main.findViewById(R.id.pos1_iv).performClick();
		HealthInfoListActivity list = TestSupport.follow(main, HealthInfoListActivity.class);
		ViewGroup tabs = (ViewGroup) list.findViewById(R.id.head_ll);
		ListView lv = (ListView) list.findViewById(R.id.info_list_lv);
		TestSupport.waitFor(() -> rows(lv) == 1);
		// 治疗 is left for 饮食 (none) before its first page is in: that page stays out of 饮食
		tabs.getChildAt(2).performClick();
		// The switch to 饮食 happens before 治疗's first page has arrived.
		tabs.getChildAt(3).performClick();
		TestSupport.waitForTasks();
		// Once every queued task has run, 饮食 is still empty: 治疗's late page is dropped instead of
		// filling the tab now shown.
		assertEquals(0, rows(lv));
		// 预防 ends at its first page; then 治疗, and a refresh, can load more again
		tabs.getChildAt(0).performClick();
		footer(lv).performClick();
		// 预防 has only one article, so its load-more finds nothing and the footer loses its
		// listener.
		TestSupport.waitFor(() -> !footer(lv).hasOnClickListeners());
		tabs.getChildAt(2).performClick();
		// This is asserted at once: switching tabs turns load-more on again before the new tab's
		// page arrives.
		assertTrue(footer(lv).hasOnClickListeners());
		TestSupport.waitFor(() -> rows(lv) == 1 && "哮喘急性发作怎么办".equals(text(row(lv, 0), R.id.info_title_tv)));
		footer(lv).performClick();
		TestSupport.waitFor(() -> !footer(lv).hasOnClickListeners());
		pullDown(lv);
		// A refresh turns load-more on again immediately, without waiting for the page.
		assertTrue(footer(lv).hasOnClickListeners());
	}

	@Test
	public void aFailedRefreshOfATopicListStopsItsHeader() {
		// Only the splash is run, which syncs the tag tree, without opening the main screen.
		TestSupport.launchSplash();
		HotHealthInfoMoreActivity more = TestSupport.start(HotHealthInfoMoreActivity.class,
				new Intent(ctx, HotHealthInfoMoreActivity.class).putExtra("topicId", "t0"));
		ListView lv = (ListView) more.findViewById(R.id.info_list_lv);
		TestSupport.waitForTasks();
		pullDown(lv);
		// The header's progress shows as soon as the pull ends, before the request has run.
		assertEquals(View.VISIBLE, lv.findViewById(R.id.xlistview_header_progressbar).getVisibility());
		TestSupport.waitForTasks();
		// After the failing task has finished, the progress is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, lv.findViewById(R.id.xlistview_header_progressbar).getVisibility());
	}

	@Test
	public void articlePraisesOnceAndCommentsWhenSignedInElseAsksToSignIn() throws Exception {
		TestSupport.launchSplash();
		HealthInfoActivity art = openArticle();
		String url = shadowOf(((PullToRefreshWebView) art.findViewById(R.id.web_wv)).getRefreshableView()).getLastLoadedUrl();
		// The page is loaded with the token cached at start, even for a user who is not signed in.
		assertEquals("http://127.0.0.1:18080/m/html_show?id=k103&access_token=" + CacheUserData.readToken(ctx), url);
		assertEquals("21", text(art.getWindow().getDecorView(), R.id.praise_num));
		art.findViewById(R.id.praise_ll).performClick();
		// Signed out, praising opens the login screen instead of counting.
		assertEquals(LoginActivity.class.getName(), shadowOf(art).getNextStartedActivity().getComponent().getClassName());
		art.findViewById(R.id.add_comment_rl).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(art).getNextStartedActivity().getComponent().getClassName());

		signIn();
		TextView praise = (TextView) art.findViewById(R.id.praise_num);
		art.findViewById(R.id.praise_ll).performClick();
		// The count rises only after the backend answers; the backend's page confirms the praise
		// was stored.
		TestSupport.waitFor(() -> "22".equals(praise.getText().toString()));
		assertTrue(http("/m/html_show?id=k103").contains("赞 22"));
		art.findViewById(R.id.praise_ll).performClick(); // undone on the page only
		// Undoing is immediate and local; the backend's page keeps 22.
		assertEquals("21", praise.getText().toString());
		assertTrue(http("/m/html_show?id=k103").contains("赞 22"));

		art.findViewById(R.id.add_comment_rl).performClick();
		HealthCommentActivity comment = TestSupport.follow(art, HealthCommentActivity.class);
		comment.findViewById(R.id.send).performClick();
		// An empty comment is refused with a toast, and the screen stays open.
		toast("回复消息不能为空");
		assertFalse(comment.isFinishing());
		((EditText) comment.findViewById(R.id.comment_et)).setText("发作时先坐直");
		comment.findViewById(R.id.send).performClick();
		// Sending finishes the screen at once with RESULT_OK; the success toast follows after the
		// request.
		assertTrue(comment.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
		toast("评论成功");
		assertTrue(http("/m/html_show?id=k103").contains("：发作时先坐直</div>"));
	}

	@Test
	public void shareSheetSendsThroughInstalledPlatformsOnly() throws Exception {
		TestSupport.launchSplash();
		HealthInfoActivity art = openArticle();
		art.findViewById(R.id.share_icon).performClick();
		Intent intent = shadowOf(art).getNextStartedActivity();
		// The share URL carries share=true and no access token, unlike the page URL.
		assertEquals("http://127.0.0.1:18080/m/html_show?id=k103&share=true", intent.getStringExtra("shareUrl"));
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// Registering the QQ package with the package manager makes the QQ entries count as
		// installed.
		shadowOf(ctx.getPackageManager()).installPackage(qq);

		ShareActivity share = TestSupport.start(ShareActivity.class, intent);
		ViewGroup platforms = (ViewGroup) share.findViewById(R.id.platform_ll);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < platforms.getChildCount(); i++) {
			titles.add(text(platforms.getChildAt(i), R.id.adapter_shareitem_tv));
		}
		// All five platforms are listed in this order, installed or not.
		assertEquals(List.of("微信", "朋友圈", "QQ空间", "QQ", "新浪微博"), titles);
		// installed platforms become tappable once the thumbnail is loaded; Sina Weibo is not installed
		TestSupport.waitFor(() -> IntStream.range(0, 4).allMatch(i -> platforms.getChildAt(i).hasOnClickListeners()));
		// The Weibo entry is never given a listener, since that platform is not installed.
		assertFalse(platforms.getChildAt(4).hasOnClickListeners());

		platforms.getChildAt(3).performClick(); // QQ answers at once
		// QQ's answer comes back within the app, so the sheet finishes and the toast appears
		// without further steps.
		TestSupport.waitFor(() -> share.isFinishing() && "分享成功".equals(ShadowToast.getTextOfLatestToast()));

		ShareActivity second = TestSupport.start(ShareActivity.class, intent);
		View weixin = ((ViewGroup) second.findViewById(R.id.platform_ll)).getChildAt(0);
		TestSupport.waitFor(weixin::hasOnClickListeners);
		// Clearing the earlier 分享成功 keeps the old toast from satisfying the wait below.
		ShadowToast.reset();
		weixin.performClick(); // WeChat answers through the app's WXEntryActivity
		// WeChat's answer is an activity started on the application, which the test starts itself.
		TestSupport.start(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		TestSupport.waitFor(() -> second.isFinishing() && "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Sets the text and fires the IME search action, as the keyboard's search key would.
	 */
	private HealthInfoSearchActivity search(HealthInfoSearchActivity s, String term) {
		EditText et = (EditText) s.findViewById(R.id.search_et);
		et.setText(term);
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return s;
	}

	private List<String> history(ListView hints) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < hints.getAdapter().getCount() - 1; i++) { // less the delete-all footer
			out.add(text(hints.getAdapter().getView(i, null, hints), R.id.search_text));
		}
		return out;
	}

	@Test
	public void searchFindsArticlesByTextAndTagAndKeepsAHistory() throws Exception {
		TestSupport.launchSplash();
		HealthInfoSearchActivity s = TestSupport.start(HealthInfoSearchActivity.class,
				new Intent().putExtra("searchType", Constants.SEARCH_FROM_LEVEL2).putExtra("tagid", "1003"));
		ListView results = (ListView) s.findViewById(R.id.search_lv);
		ListView hints = (ListView) s.findViewById(R.id.search_hint_lv);
		// by text within the list's tag (过敏性鼻炎): two of the three articles that mention 口罩
		search(s, "口罩");
		TestSupport.waitFor(() -> rows(results) == 2);
		assertEquals("雾霾天如何保护呼吸道", text(row(results, 0), R.id.info_title_tv));
		assertEquals("花粉季过敏性鼻炎预防", text(row(results, 1), R.id.info_title_tv));
		// a short page ends load-more
		assertFalse(footer(results).hasOnClickListeners());
		search(s, "感冒");
		// A term with no match in this tag shows the no-result view.
		TestSupport.waitFor(() -> s.findViewById(R.id.noresult).getVisibility() == View.VISIBLE);

		// clearing the box shows the history, newest first; a row searches again
		((EditText) s.findViewById(R.id.search_et)).setText("");
		TestSupport.waitFor(() -> history(hints).size() == 2);
		// Newest first: 感冒 was searched after 口罩.
		assertEquals(List.of("感冒", "口罩"), history(hints));
		// Tapping row 1, 口罩, fills the box and runs that search again.
		hints.performItemClick(hints.getAdapter().getView(1, null, hints), 1, 1);
		assertEquals("口罩", ((EditText) s.findViewById(R.id.search_et)).getText().toString());
		TestSupport.waitFor(() -> rows(results) == 2 && results.getVisibility() == View.VISIBLE);

		// delete one row, then all
		((EditText) s.findViewById(R.id.search_et)).setText("");
		// Searching 口罩 again moved it to the front.
		TestSupport.waitFor(() -> List.of("口罩", "感冒").equals(history(hints)));
		// Row 1 is 感冒; the list drops it at once, while the stored history changes later.
		hints.getAdapter().getView(1, null, hints).findViewById(R.id.del_icon).performClick();
		assertEquals(List.of("口罩"), history(hints));
		TestSupport.waitFor(() -> ProviderFactory.getHealthSearchProvider(ctx).getSearchHistory().size() == 1);
		// With one row left, position 1 is now the footer holding the delete-all button.
		hints.getAdapter().getView(1, null, hints).findViewById(R.id.btn_delall).performClick();
		assertEquals(0, history(hints).size());
		TestSupport.waitFor(() -> ProviderFactory.getHealthSearchProvider(ctx).getSearchHistory().isEmpty());
	}

	@Test
	public void searchAsksForTheCallersPageSize() {
		TestSupport.launchSplash();
		// Page size 1 yields one result although two articles in tag 1003 mention 口罩.
		assertEquals(1, ProviderFactory.getHealthSearchRemoteProvider(ctx).getSearchHealth(1, 1, "1003", "口罩").getContent().size());
	}

	@Test
	public void searchHistoryKeepsTheFiveLatestTextsOnceEach() {
		TestSupport.launchSplash();
		// Without extras, the search covers every tag.
		HealthInfoSearchActivity s = TestSupport.start(HealthInfoSearchActivity.class, new Intent());
		HealthSearchProvider stored = ProviderFactory.getHealthSearchProvider(ctx);
		for (String term : new String[] { "哮喘", "鼻炎", "口罩", "运动", "咳嗽", "感冒", "鼻炎" }) {
			SystemClock.sleep(5); // advances the clock: distinct query times
			search(s, term);
			// Each search is stored before the next one: the wait ends when the newest stored
			// entry is this term.
			TestSupport.waitFor(() -> stored.getSearchHistory().stream().findFirst().map(h -> term.equals(h.getSearchText())).orElse(false));
		}
		ListView hints = (ListView) s.findViewById(R.id.search_hint_lv);
		((EditText) s.findViewById(R.id.search_et)).setText("");
		// Seven searches with 鼻炎 twice: the repeated 鼻炎 moves to the front, leaving one entry for
		// it, and 哮喘, the oldest, falls out of the five kept.
		TestSupport.waitFor(() -> List.of("鼻炎", "感冒", "咳嗽", "运动", "口罩").equals(history(hints)));
	}
}
