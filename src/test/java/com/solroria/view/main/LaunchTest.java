/*
 * Robolectric tests of app start-up and of the main screen's tab bar. The first test launches the
 * splash screen and reads the two intents it started. It then checks what the splash cached and
 * starts the main screen from the recorded intent. The second test clicks the tab views by id and
 * uses shown to find the visible fragment after each switch, then sends two back presses. setUp
 * gives every test a fresh app and a fixed location before any screen launches.
 */
package com.solroria.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.solroria.TestSupport;
import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.health.ui.HealthFragment;
import com.solroria.view.login.ui.IntroActivity;
import com.solroria.view.login.ui.SplashActivity;
import com.solroria.view.main.ui.AppFragment1;
import com.solroria.view.main.ui.MainActivity;
import com.solroria.view.me.ui.PersonFragment;
import com.solroria.view.question.ui.QuestionFragment;
import com.solroria.view.other.util.StringUtil;
import com.zenlevio.als.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		TestSupport.freshApp();
		// The location is set before any screen starts, so the main screen's city label can be
		// checked against the same city name later.
		TestSupport.setLocation("上海", "上海", "31.231706", "121.472644");
	}

	@After
	public void tearDown() {
		// Waits for tasks the test left running so they don't carry over into the next test's
		// fresh app.
		TestSupport.waitForTasks();
	}

	@Test
	public void firstRunOpensIntroAboveMainAndShowsTheCityIndex() {
		Context ctx = RuntimeEnvironment.getApplication();
		SplashActivity splash = TestSupport.launchSplash();
		// the intro, started last, sits above the main screen
		assertEquals(IntroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// Each call removes and returns the most recently started intent, so this second call
		// yields the one started before the intro; that is the intent later used to start
		// MainActivity.
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Before handing over, the splash has already cached a non-empty token and a tag list
		// containing "tagname".
		assertFalse(StringUtil.isEmpty(CacheUserData.readToken(ctx)));
		assertTrue(CacheAppData.readTagList(ctx).contains("tagname"));

		// Starting from the splash's own intent means any extras it put there reach MainActivity.
		MainActivity activity = TestSupport.start(MainActivity.class, main);
		TextView aqi = (TextView) activity.findViewById(R.id.aqi_tv);
		// The index arrives asynchronously, so the label is polled until it reads "68" instead of
		// being read once.
		TestSupport.waitFor(() -> "68".equals(aqi.getText().toString()));
		assertEquals("上海", ((TextView) activity.findViewById(R.id.city)).getText().toString());
	}

	/**
	 * Returns the first fragment in the manager's list that is not hidden, or null when the list
	 * is empty or every fragment is hidden; the checks below rely on inactive tabs being hidden,
	 * not removed.
	 */
	private Fragment shown(MainActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void tabsSwitchAndASecondBackExits() {
		MainActivity activity = TestSupport.launchMain();
		assertTrue(shown(activity) instanceof AppFragment1);
		// Entry i-1 is the fragment expected after clicking the view whose id is i, so the tab
		// views carry ids 1 to 4.
		Class<?>[] tabs = { AppFragment1.class, HealthFragment.class, QuestionFragment.class, PersonFragment.class };
		// Walking from tab 4 down to 1 makes every click a real switch and ends back on the first
		// tab before the back presses.
		for (int i = 4; i >= 1; i--) {
			activity.getWindow().getDecorView().findViewById(i).performClick();
			// A click posts the fragment change; idling the main looper runs it before shown is
			// checked.
			shadowOf(getMainLooper()).idle();
			assertTrue(tabs[i - 1].isInstance(shown(activity)));
		}
		// The first back press leaves the activity running; only the second one finishes it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
