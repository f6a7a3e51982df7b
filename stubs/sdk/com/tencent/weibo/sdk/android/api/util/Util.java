/*
 * A local stand-in of the Tencent Weibo SDK for this project: the SDK's persistent settings (token, open id, ...), kept in the
 * app's SharedPreferences file "tencent_weibo_sdk".
 */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Util {

	private static final String PREFS = "tencent_weibo_sdk";

	private Util() {
	}

	public static String getSharePersistent(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
