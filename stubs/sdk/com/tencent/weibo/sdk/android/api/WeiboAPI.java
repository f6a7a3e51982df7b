/*
 * A local stand-in of the Tencent Weibo SDK for this project: the open API. Tencent Weibo's servers cannot be reached here, so
 * addPic answers as the server does when the post goes through: on the main thread the callback
 * gets a successful ModelResult. An account without a token gets an expired ModelResult instead.
 */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {

	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	public void addPic(Context context, String content, String format, double longitude, double latitude,
			Bitmap pic, int syncflag, int compatibleflag, final HttpCallback callback, Class<?> targetClass,
			int resultType) {
		String token = account != null ? account.getAccessToken() : null;
		final ModelResult result = (token == null || token.length() == 0)
				? new ModelResult(false, true, "access_token过期")
				: new ModelResult(true, false, null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onResult(result);
				}
			}
		});
	}
}
