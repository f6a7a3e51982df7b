/*
 * Shares a ShareMessage to Tencent Weibo as a picture post through the SDK's WeiboAPI, using an
 * access token kept in the SDK's shared persistence. share reads the app id and secret from
 * Configuration and either posts with the stored token or, when it is missing or empty, starts
 * authorization and posts nothing. Authorization saves the token and related fields, so a later
 * share call can post. The post's result goes to mCallBack, which forwards it to the share
 * listener.
 */
package com.solroria.view.other.share.platform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.solroria.view.other.Configuration;
import com.solroria.view.other.share.BaseShare;
import com.solroria.view.other.share.IShareListener;
import com.solroria.view.other.share.ShareManager;
import com.solroria.view.other.share.model.ShareMessage;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.zenlevio.als.R;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class TencentWeiBoShare extends BaseShare {

	private WeiboAPI api;
	private long appid;
	private String app_secket;

	public TencentWeiBoShare(Context mContext) {
		super(mContext);
	}

	@Override
	public void init() {

		type = "TENGXUNWEIBO";
	}

	@Override
	public void share(ShareMessage shareMessage, IShareListener listenter) {
		this.shareListener = listenter;
		// The configured key must be a decimal number; Long.parseLong throws NumberFormatException
		// otherwise.
		appid = Long.parseLong(Configuration.getTencentWeiboKey(mContext));
		app_secket = Configuration.getTencentWeiboSecret(mContext);

		String accessToken = Util.getSharePersistent(
				mContext.getApplicationContext(), "ACCESS_TOKEN");
		// An empty string counts as missing, which is the value the callback writes when the token
		// expires.
		if (accessToken == null || "".equals(accessToken)) {
			Toast.makeText(mContext, "请先授权", Toast.LENGTH_SHORT).show();
			auth(appid, app_secket);
		} else {
			// The app logo stands in when no shared bitmap is set, so every post has an image.
			Bitmap bitmap;
			if (ShareManager.bitmap != null) {
				bitmap = ShareManager.bitmap;
			} else {
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.app_logo);
			}
			AccountModel account = new AccountModel(accessToken);
			api = new WeiboAPI(account);
			String textShare = shareMessage.getTitle() + "-"
					+ shareMessage.getDescription();
			// Text is head + shortened "title-description" + space + url.
			api.addPic(mContext, getHeadString()
					+ StringUtil.subStringWithLength(textShare, 20) + " "
					+ shareMessage.getUrl(), "json", 0.0,
					0.0, bitmap, 0, 0, mCallBack, null, 4);
		}
	}

	/**
	 * Shared by every post of this instance; it reads shareListener when the result arrives, so it
	 * reports to whatever listener the latest share call set.
	 */
	private HttpCallback mCallBack = new HttpCallback() {

		@Override
		public void onResult(Object object) {
			ModelResult response = (ModelResult) object;
			// An expired token is reported as a failure and cleared, so the next share authorizes again.
			if (response.isExpires()) {
				Util.saveSharePersistent(mContext.getApplicationContext(), "ACCESS_TOKEN", "");
				if (shareListener != null)
					shareListener.onFail(response.getError_message());
				return;
			}

			if (shareListener != null) {
				if (response.isSuccess()) {
					shareListener.onSuccess();
				} else {
					shareListener.onFail(response.getError_message());
				}
			}
		}
	};

	/**
	 * Registers a listener, then starts authorization with AuthHelper.auth; each listener branch
	 * unregisters. When the client is missing or too old, the web Authorize activity is opened
	 * instead.
	 */
	private void auth(long appid, String secret) {
		final Context context = mContext.getApplicationContext();

		AuthHelper.register(mContext, appid, secret, new OnAuthListener() {
			@Override
			public void onWeiBoNotInstalled() {
				AuthHelper.unregister(mContext);
				Intent i = new Intent(mContext, Authorize.class);
				mContext.startActivity(i);
			}

			@Override
			public void onWeiboVersionMisMatch() {
				ToastUtil.showMessage(mContext, "授权失败，请下载最新版本");
				AuthHelper.unregister(mContext);
				Intent i = new Intent(mContext, Authorize.class);
				mContext.startActivity(i);
			}

			@Override
			public void onAuthFail(int result, String err) {
				ToastUtil.showMessage(mContext, "授权失败");
				AuthHelper.unregister(mContext);
			}

			@Override
			public void onAuthPassed(String name, WeiboToken token) {
				Util.saveSharePersistent(context, "ACCESS_TOKEN",
						token.accessToken);
				Util.saveSharePersistent(context, "EXPIRES_IN",
						String.valueOf(token.expiresIn));
				Util.saveSharePersistent(context, "OPEN_ID", token.openID);
				Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
				Util.saveSharePersistent(context, "CLIENT_ID",
						Configuration.getTencentWeiboKey(context));
				// Stored in seconds: 12345678 ms becomes 12345.
				Util.saveSharePersistent(context, "AUTHORIZETIME",
						String.valueOf(System.currentTimeMillis() / 1000L));

				AuthHelper.unregister(mContext);
			}
		});
		AuthHelper.auth(mContext, "");
	}

	@Override
	public boolean isInstalled() {
		return false;
	}

}
