/*
 * Drives the app's tag screens under Robolectric and checks three places against each other: the
 * chips on screen, the tags kept in the local store, and what the server reports for this device's
 * token. Each test starts from TestSupport.freshApp() with one fixed location, and tearDown waits
 * for pending tasks so background work from one test cannot reach the next. The helpers read chips
 * row by row out of the layout rows in ROWS, find a chip by its shown name, and tell selected
 * chips from the rest by isSelected(). Server state is seeded with get_sync_usertag before a
 * screen opens, so what a screen selects first comes from that reply.
 */
package com.solroria.view.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroria.TestSupport;
import com.solroria.common.config.TagConfiguration;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.health.model.HealthGuide;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.main.ui.MainActivity;
import com.solroria.view.me.ui.PersonFragment;
import com.solroria.view.question.ui.AskActivity;
import com.solroria.view.tag.provider.MyKnowledgeLocalProvider;
import com.solroria.view.tag.provider.impl.MyKnowledgeRemoteProviderImpl;
import com.solroria.view.tag.ui.MyTagActivity;
import com.solroria.view.tag.ui.TagActivity;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TagJobsTest {
	/**
	 * The fifteen row containers of the tag layout in display order; chips() walks them in this
	 * order, so expected name lists are row-major, and chips in rows added beyond these are not
	 * seen by it.
	 */
	private static final int[] ROWS = { R.id.taglist_innerll1, R.id.taglist_innerll2, R.id.taglist_innerll3, R.id.taglist_innerll4,
			R.id.taglist_innerll5, R.id.taglist_innerll6, R.id.taglist_innerll7, R.id.taglist_innerll8, R.id.taglist_innerll9,
			R.id.taglist_innerll10, R.id.taglist_innerll11, R.id.taglist_innerll12, R.id.taglist_innerll13, R.id.taglist_innerll14,
			R.id.taglist_innerll15 };
	private Context ctx;

	@Before
	public void setUp() {
		TestSupport.freshApp();
		// The same city and coordinates for every test, so screens that read the location start
		// from identical data.
		TestSupport.setLocation("上海", "上海", "31.231706", "121.472644");
		ctx = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Background work started by a test, such as the reload after save(), finishes here before
		// the next test's fresh app.
		TestSupport.waitForTasks();
	}

	/** Calls the stand-in with this device's token. */
	private String http(String path) {
		// Appends the token with & when the path already has a query and with ? otherwise, so
		// /get_sync_usertag?tagIds=1001,1003 gets &access_token=… while /get_my_knowledge_tag gets
		// ?access_token=…; the token from CacheUserData ties server-side tags to this device.
		return TestSupport.get(path + (path.contains("?") ? "&" : "?") + "access_token=" + CacheUserData.readToken(ctx)).ok().text();
	}

	/** The tag chips of a tag screen, row by row. */
	private static List<View> chips(Activity a) {
		List<View> out = new ArrayList<>();
		for (int id : ROWS) {
			// Every id must be a ViewGroup on the screen; a missing row throws here instead of
			// being skipped.
			ViewGroup row = (ViewGroup) a.findViewById(id);
			for (int i = 0; i < row.getChildCount(); i++) {
				out.add(row.getChildAt(i));
			}
		}
		return out;
	}

	private static String name(View chip) {
		return ((TextView) chip.findViewById(R.id.tag_name_tv)).getText().toString();
	}

	private static View chip(Activity a, String name) {
		for (View c : chips(a)) {
			if (name.equals(name(c))) {
				return c;
			}
		}
		// Failing with the chip's name is clearer than a later NullPointerException from a null
		// chip.
		throw new AssertionError("no chip " + name);
	}

	private static List<String> names(Activity a, boolean selectedOnly) {
		List<String> out = new ArrayList<>();
		for (View c : chips(a)) {
			if (!selectedOnly || c.isSelected()) {
				out.add(name(c));
			}
		}
		return out;
	}

	private List<String> storedNames() {
		List<String> out = new ArrayList<>();
		// Sorted in natural String order, so the expected lists do not depend on insertion order
		// and can differ from the on-screen order of the same tags.
		for (HealthGuide g : ProviderFactory.getMyKnowledgeTagLocalProvider(ctx).getLocalKnowledgeTag()) {
			out.add(g.getTagname());
		}
		out.sort(null);
		return out;
	}

	/**
	 * Returns the newly started screen, not the finished one, so callers can check what a reopened
	 * screen shows.
	 */
	private MyTagActivity save(MyTagActivity tags) {
		tags.getWindow().getDecorView().findViewById(R.id.topbar_right).performClick();
		TestSupport.waitFor(tags::isFinishing);
		MyTagActivity again = TestSupport.start(MyTagActivity.class, new Intent());
		TestSupport.waitForTasks(); // the stored tags come first, then the server's
		return again;
	}

	@Test
	public void myTagsFromTheMeTabShowTheUsersTagsAndSaveTheChoice() {
		MainActivity main = TestSupport.launchMain();
		// Seeds tags 1001 and 1003 on the server before the screen opens; the screen then selects
		// 哮喘 and 过敏性鼻炎, which ties 1001 to 哮喘 and 1003 to 过敏性鼻炎.
		http("/get_sync_usertag?tagIds=1001,1003");
		TestSupport.openTab(main, 4, PersonFragment.class);
		main.findViewById(R.id.my_subscribe).performClick();
		MyTagActivity tags = TestSupport.follow(main, MyTagActivity.class);

		// All chips are present at once, while the selection arrives asynchronously, hence the
		// waitFor that follows.
		assertEquals(List.of("哮喘", "慢阻肺", "过敏性鼻炎", "支气管炎", "肺炎", "感冒", "咽炎", "健康预防"), names(tags, false));
		TestSupport.waitFor(() -> names(tags, true).equals(List.of("哮喘", "过敏性鼻炎")));
		// Tapping 肺炎 selects it and tapping 哮喘 again clears it, leaving 1003 and 1005; the server
		// check after saving expects exactly those and no 1001.
		chip(tags, "肺炎").performClick();
		chip(tags, "哮喘").performClick();
		MyTagActivity again = save(tags);
		String mine = http("/get_my_knowledge_tag");
		assertTrue(mine.contains("\"1003\"") && mine.contains("\"1005\"") && !mine.contains("\"1001\""));
		assertEquals(List.of("肺炎", "过敏性鼻炎"), storedNames());

		// shown again from the stored tags; clearing all of them sticks
		TestSupport.waitFor(() -> names(again, true).equals(List.of("过敏性鼻炎", "肺炎")));
		chip(again, "肺炎").performClick();
		chip(again, "过敏性鼻炎").performClick();
		save(again);
		// With nothing chosen the reply holds no tagid at all, showing an empty choice is saved to
		// the server and not skipped.
		assertFalse(http("/get_my_knowledge_tag").contains("tagid"));
		assertEquals(List.of(), storedNames());
	}

	@Test
	public void atMostFiveTagsCanBeChosenCountingTheSavedOnes() {
		TestSupport.launchSplash();
		http("/get_sync_usertag?tagIds=1001,1002");
		MyTagActivity tags = TestSupport.start(MyTagActivity.class, new Intent());
		TestSupport.waitFor(() -> names(tags, true).size() == 2);
		// The two saved tags plus these three make five, the limit.
		for (String n : new String[] { "过敏性鼻炎", "支气管炎", "肺炎" }) {
			chip(tags, n).performClick();
		}
		// A sixth pick is refused: the chip stays unselected and the toast 最多订阅5种疾病 is shown.
		chip(tags, "感冒").performClick();
		assertFalse(chip(tags, "感冒").isSelected());
		TestSupport.toast("最多订阅5种疾病");
		// Clearing 哮喘 drops the count to four, so 感冒 now fits.
		chip(tags, "哮喘").performClick(); // unselect one, then another fits
		chip(tags, "感冒").performClick();
		assertTrue(chip(tags, "感冒").isSelected());
		save(tags);
		assertEquals(List.of("感冒", "慢阻肺", "支气管炎", "肺炎", "过敏性鼻炎"), storedNames());
	}

	@Test
	public void tagPickerOffersQuestionThenSubscribedThenOtherTagsAndReturnsTheChoice() {
		TestSupport.launchSplash();
		ProviderFactory.getMyQuestionTagLocalProvider(ctx).insertOneQuestionTag("1005", 2);
		List<HealthGuide> level1 = TagConfiguration.getAllTagSet(ctx, "1");
		// The question tag and two subscribed tags are set before the picker opens, so the
		// expected order shows question tags first, then subscribed ones, then the remaining tags,
		// each name once.
		ProviderFactory.getMyKnowledgeTagLocalProvider(ctx).insertKnowledgeTags(List.of(level1.get(6), level1.get(4)));

		AskActivity ask = TestSupport.start(AskActivity.class, new Intent());
		ask.findViewById(R.id.health_blank_tag_ll).performClick();
		// The picker is started for a result; the test starts it from the captured intent and
		// later hands the result back by hand with receiveResult.
		ShadowActivity.IntentForResult pick = shadowOf(ask).getNextStartedActivityForResult();
		assertEquals(TagActivity.class.getName(), pick.intent.getComponent().getClassName());
		TagActivity tags = TestSupport.start(TagActivity.class, pick.intent);
		assertEquals(List.of("肺炎", "咽炎", "哮喘", "慢阻肺", "过敏性鼻炎", "支气管炎", "感冒", "健康预防"), names(tags, false));

		chip(tags, "过敏性鼻炎").performClick();
		// One tap both picks the tag and closes the picker with RESULT_OK and the tag id in the
		// tagid extra.
		assertTrue(tags.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
		Intent result = shadowOf(tags).getResultIntent();
		assertEquals("1003", result.getStringExtra("tagid"));
		shadowOf(ask).receiveResult(pick.intent, Activity.RESULT_OK, result);
		TextView tag = (TextView) ask.findViewById(R.id.health_tag_tv);
		assertEquals("过敏性鼻炎", tag.getText().toString());
		// The ask screen keeps the chosen id as the hint of the same TextView whose text is the
		// name.
		assertEquals("1003", tag.getHint().toString());
	}

	@Test
	public void tagPickerAddsRowsPastTheLayoutsFifteen() {
		TestSupport.launchSplash();
		List<HealthGuide> many = new ArrayList<>();
		// Fourteen tags with ids 910 to 923 and names long enough to need one row each, which with
		// the built-in tags needs more rows than ROWS holds.
		for (int i = 10; i < 24; i++) { // one long name a row
			HealthGuide g = new HealthGuide();
			g.setTagid("9" + i);
			g.setTagname("一种名字很长很长的呼吸道疾病" + i);
			many.add(g);
		}
		ProviderFactory.getMyKnowledgeTagLocalProvider(ctx).insertKnowledgeTags(many);
		TagActivity tags = TestSupport.start(TagActivity.class, new Intent());
		ArrayList<View> found = new ArrayList<>();
		// Searching the whole window, not just ROWS, also finds chips in rows added at run time;
		// exactly one match means 健康预防 was neither dropped nor shown twice.
		tags.getWindow().getDecorView().findViewsWithText(found, "健康预防", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}

	@Test
	public void aTagStoredWithOthersCanBeDeletedById() {
		MyKnowledgeLocalProvider stored = ProviderFactory.getMyKnowledgeTagLocalProvider(ctx);
		HealthGuide a = new HealthGuide(), b = new HealthGuide();
		a.setTagid("1001");
		a.setTagname("哮喘");
		b.setTagid("1003");
		b.setTagname("过敏性鼻炎");
		stored.insertKnowledgeTags(List.of(a, b));
		// Deleting 1001 leaves 1003 in place, so deletion touches only that id.
		stored.deleteKnowledgeTagById("1001");
		assertEquals(List.of("过敏性鼻炎"), storedNames());
	}

	@Test
	public void anEmptyReplyToMyTagsIsAnAppException() {
		// requestGet is overridden to answer an empty string, and getMyKnowledgeTags must turn
		// that reply into an AppException.
		MyKnowledgeRemoteProviderImpl remote = new MyKnowledgeRemoteProviderImpl(ctx) {
			@Override
			public String requestGet(String url, Map<String, ?> param, String username, String password) {
				return "";
			}
		};
		assertThrows(AppException.class, remote::getMyKnowledgeTags);
	}
}
