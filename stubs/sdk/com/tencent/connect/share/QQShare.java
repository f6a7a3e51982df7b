/*
 * A local stand-in of the QQ open SDK's QQShare for this project. The QQ app cannot be had here,
 * so shareToQQ answers as QQ does when the message is sent: the listener's onComplete gets
 * {"ret":0} on the main thread. As QQ does, a link share (req_type 1) without "targetUrl" is
 * refused with onError (-6) instead.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQShare {

	public QQShare(Context context, QQToken token) {
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		answerShare(params, listener);
	}

	/** Answers a QQ or QZone share on the main thread, as the QQ app does. */
	static void answerShare(final Bundle params, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				String targetUrl = params.getString("targetUrl");
				if (params.getInt("req_type", 1) == 1 && (targetUrl == null || targetUrl.length() == 0)) {
					listener.onError(new UiError(-6, "targetUrl为必填项"));
					return;
				}
				try {
					listener.onComplete(new JSONObject().put("ret", 0));
				} catch (JSONException e) {
					listener.onError(new UiError(-4, e.getMessage()));
				}
			}
		});
	}

	public void releaseResource() {
	}
}
