/*
 * A local stand-in of the QQ open SDK's Tencent for this project. The QQ app and QQ's servers
 * cannot be had here, so login answers as QQ does when the user agrees: on the main thread the
 * listener's onComplete gets a JSONObject {"ret":0, "openid", "access_token", "expires_in", "msg"},
 * and the session (getQQToken) becomes valid. The open id and token are derived from the app id
 * and the account in the system property stub.qq.account (default "qq_user_1"), the same each
 * time. Answers arrive directly, so onActivityResult has nothing left to deliver.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import stubs.Sha256;

public class Tencent {

	public static final String PROP_ACCOUNT = "stub.qq.account";
	public static final String DEFAULT_ACCOUNT = "qq_user_1";
	/** Lifetime of a login, in seconds (90 days). */
	public static final long EXPIRES_IN = 7776000L;

	private final QQToken token;

	private Tencent(String appId) {
		this.token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public QQToken getQQToken() {
		return token;
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		String account = System.getProperty(PROP_ACCOUNT, DEFAULT_ACCOUNT);
		final String openId = Sha256.hex("openid|" + token.getAppId() + "|" + account).substring(0, 32)
				.toUpperCase(Locale.ROOT);
		final String accessToken = Sha256.hex("token|" + token.getAppId() + "|" + account).substring(0, 32)
				.toUpperCase(Locale.ROOT);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				token.setSession(openId, accessToken, EXPIRES_IN);
				if (listener == null) {
					return;
				}
				JSONObject response = new JSONObject();
				try {
					response.put("ret", 0);
					response.put("openid", openId);
					response.put("access_token", accessToken);
					response.put("expires_in", String.valueOf(EXPIRES_IN));
					response.put("msg", "");
				} catch (JSONException e) {
					listener.onError(new UiError(-4, e.getMessage()));
					return;
				}
				listener.onComplete(response);
			}
		});
		return 0;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
