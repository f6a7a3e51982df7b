/*
 * A local stand-in of the Tencent Weibo SDK for this project: single sign-on through the Tencent Weibo app, which cannot be
 * had here. auth answers as the app does when the user agrees: on the main thread the registered
 * listener's onAuthPassed gets a name and a WeiboToken (token and open id derived from the app id,
 * the same each time; 90 days). Nothing is sent once unregister has run.
 */
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubs.Sha256;

public class AuthHelper {

	/** Lifetime of a token, in seconds (90 days). */
	public static final long EXPIRES_IN = 7776000L;

	private static long appId;
	private static OnAuthListener listener;

	private AuthHelper() {
	}

	public static void register(Context context, long appId, String appSecret, OnAuthListener listener) {
		AuthHelper.appId = appId;
		AuthHelper.listener = listener;
	}

	public static void unregister(Context context) {
		listener = null;
	}

	public static boolean auth(Context context, String extra) {
		if (listener == null) {
			return false;
		}
		final String digest = Sha256.hex("tweibo|" + appId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				OnAuthListener current = listener;
				if (current == null) {
					return;
				}
				WeiboToken token = new WeiboToken();
				token.accessToken = digest.substring(0, 32);
				token.expiresIn = EXPIRES_IN;
				token.openID = digest.substring(32, 64);
				current.onAuthPassed("tweibo_" + digest.substring(0, 8), token);
			}
		});
		return true;
	}
}
