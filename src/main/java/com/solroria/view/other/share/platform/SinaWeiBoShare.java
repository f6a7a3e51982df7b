/*
 * Shares a ShareMessage to Sina Weibo by one of three routes chosen in share: through the
 * installed Weibo client with the SDK, through an HTTP status upload with a stored OAuth token,
 * or, when neither is available, by starting web authorization. init must run first, since it
 * registers with the client or loads the saved token that share checks. Results reach the shared
 * listener through onResponse for the client route and through a Handler for the HTTP route.
 */
package com.solroria.view.other.share.platform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.solroria.view.other.Configuration;
import com.solroria.view.other.share.BaseShare;
import com.solroria.view.other.share.IShareListener;
import com.solroria.view.other.share.ShareManager;
import com.solroria.view.other.share.model.ShareMessage;
import com.solroria.view.other.share.sina.StatusesAPI;
import com.solroria.view.other.share.tools.AccessTokenKeeper;
import com.solroria.view.other.util.StringUtil;
import com.zenlevio.als.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class SinaWeiBoShare extends BaseShare implements IWeiboHandler.Response {

	/**
	 * Created once per instance from the configured app key; both init and share ask it whether
	 * the Weibo client is installed.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;
	public static final String SCOPE = "all";
	private WeiboAuth mWeiboAuth;
	private Oauth2AccessToken mAccessToken;
	String appKey = null;

	public SinaWeiBoShare(Context mContext) {
		super(mContext);
		appKey = Configuration.getSinaWeiboKey(mContext);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, appKey);
	}

	@Override
	public void init() {

		// The token is read only when the client is missing; with the client installed, share
		// never looks at mAccessToken.
		if (mWeiboShareAPI.isWeiboAppInstalled()) {

			mWeiboShareAPI.registerApp();
		} else {
			mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
		}

		type = "XINLANGWEIBO";
	}

	@Override
	public void share(ShareMessage shareMessage, IShareListener listenter) {
		this.shareListener = listenter;

		// The client is preferred even when a valid token exists. Authorization only saves a token
		// and shows a toast; the message passed here is not sent, so the caller must share again
		// to use the HTTP route.
		if (mWeiboShareAPI.isWeiboAppInstalled()
				|| (mAccessToken != null && mAccessToken.isSessionValid())) {
			if (mWeiboShareAPI.isWeiboAppInstalled()) {
				sendMultiMessage(shareMessage);
			} else {
				sendMessageByHttp(shareMessage);
			}
		} else {
			mWeiboAuth = new WeiboAuth(mContext, appKey,
					Configuration.getWebHost(mContext), SCOPE);
			mWeiboAuth.anthorize(new AuthListener());
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// 0: ok, 1: cancelled, 2: failed
		switch (baseResp.errCode) {
		case 0:
			if (shareListener != null)
				shareListener.onSuccess();
			break;
		case 1:
			if (shareListener != null)
				shareListener.onCancle();
			break;
		// Codes other than 0, 1 and 2 match no case and leave the listener uncalled.
		case 2:
			if (shareListener != null)
				shareListener.onFail(baseResp.errMsg);
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private void sendMessageByHttp(final ShareMessage shareMessage) {

		// Built on the calling thread so that the upload result, produced on the worker thread
		// below, is handled on that thread's looper; what 1 means success and 0 means failure, and
		// onFail gets no message text.
		final Handler mHander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (shareListener != null) {
						shareListener.onFail(null);
					}
					break;
				case 1:
					if (shareListener != null) {
						shareListener.onSuccess();
					}
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		new Thread() {
			public void run() {
				StatusesAPI mStatusesAPI = new StatusesAPI(mAccessToken);
				Bitmap bitmap;
				// Falls back to the app logo so the upload always carries an image, unlike the
				// client route, which omits the image when ShareManager.bitmap is null.
				if (ShareManager.bitmap != null) {
					bitmap = ShareManager.bitmap;
				} else {
					bitmap = BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.app_logo);
				}

				// The status is the head string, then "title-description" shortened to 20 by
				// StringUtil, then the URL with no separator; for title "A" and description "B"
				// the middle part is "A-B".
				String textShare = shareMessage.getTitle() + "-"
						+ shareMessage.getDescription();
				mStatusesAPI
						.upload(
								getHeadString()
										+ StringUtil.subStringWithLength(
												textShare, 20)
										+ shareMessage.getUrl(), bitmap, null,
								null, new RequestListener() {

									@Override
									public void onWeiboException(
											WeiboException arg0) {
										mHander.sendEmptyMessage(0);
									}

									@Override
									public void onComplete(String arg0) {
										mHander.sendEmptyMessage(1);
									}
								});
			};
		}.start();
	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// A valid token is persisted through AccessTokenKeeper, so later instances load it in
			// init; an invalid one is only reported with a toast, with the returned code appended
			// when present.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
				Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
			} else {
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
			}
		};

		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	};

	private void sendMultiMessage(ShareMessage shareMessage) {

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		weiboMessage.textObject = getTextObj(shareMessage);

		// The image is attached only when a shared bitmap was set; there is no logo fallback on
		// this route.
		if (ShareManager.bitmap != null) {
			weiboMessage.imageObject = getImageObj(shareMessage);
		}

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

		request.transaction = String.valueOf(System.currentTimeMillis());

		request.multiMessage = weiboMessage;

		mWeiboShareAPI.sendRequest(request);
	}

	private TextObject getTextObj(ShareMessage shareMessage) {
		TextObject textObject = new TextObject();
		String textShare = shareMessage.getTitle() + "-"
				+ shareMessage.getDescription();
		textObject.text = getHeadString()
				+ StringUtil.subStringWithLength(textShare, 20)
				+ shareMessage.getUrl();
		return textObject;
	}

	/**
	 * 创建多媒体（图片）消息对象。
	 * 
	 * @return 多媒体（图片）消息对象。
	 */
	private ImageObject getImageObj(ShareMessage shareMessage) {
		ImageObject imageObject = new ImageObject();

		imageObject.setImageObject(ShareManager.bitmap);

		return imageObject;
	}

	@Override
	public boolean isInstalled() {
		return false;
	}

}
