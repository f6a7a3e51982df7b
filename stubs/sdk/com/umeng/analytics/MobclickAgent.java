/*
 * A local stand-in of the umeng analytics SDK (MobclickAgent) for this project. The real agent
 * only reports page sessions to umeng's servers, which cannot be reached here, so onResume and
 * onPause record nothing and return at once.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private MobclickAgent() {
	}

	/** Start of a page session: nothing is reported. */
	public static void onResume(Context context) {
	}

	/** End of a page session: nothing is reported. */
	public static void onPause(Context context) {
	}
}
