/*
 * A local stand-in of the Sina Weibo SDK for this project: web authorization. Weibo's servers cannot be reached here, so
 * anthorize answers as Weibo does when the user signs in and agrees: on the main thread the
 * listener's onComplete gets a Bundle with "uid", "access_token" and "expires_in" (seconds),
 * derived from the app key (the same each time).
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.math.BigInteger;

import stubs.Sha256;

public class WeiboAuth {

	/** Lifetime of a token, in seconds (30 days). */
	public static final long EXPIRES_IN = 2592000L;

	private final String appKey;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
	}

	public void anthorize(final WeiboAuthListener listener) {
		final String digest = Sha256.hex("weibo|" + appKey);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				Bundle values = new Bundle();
				values.putString(Oauth2AccessToken.KEY_UID, "5" + new BigInteger(digest, 16).toString().substring(0, 9));
				values.putString(Oauth2AccessToken.KEY_ACCESS_TOKEN, "2.00" + digest.substring(12, 44));
				values.putString(Oauth2AccessToken.KEY_EXPIRES_IN, String.valueOf(EXPIRES_IN));
				listener.onComplete(values);
			}
		});
	}
}
