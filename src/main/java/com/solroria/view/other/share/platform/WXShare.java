/*
 * Shares a ShareMessage to WeChat as a webpage link, either to a chat or to the timeline depending
 * on sendTarget. The result does not come back here: share stores the listener in
 * WXEntryActivity's static field, where the WeChat callback activity can report it. Each method
 * builds its own IWXAPI from the configured app id.
 */
package com.solroria.view.other.share.platform;

import android.content.Context;

import com.solroria.view.other.Configuration;
import com.solroria.view.other.share.BaseShare;
import com.solroria.view.other.share.IShareListener;
import com.solroria.view.other.share.ShareManager;
import com.solroria.view.other.share.model.ShareMessage;
import com.solroria.view.other.util.ImageUtil;
import com.solroria.view.other.util.ToastUtil;
import com.zenlevio.als.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WXShare extends BaseShare {

	/**
	 * Any value other than TO_SESSION or TO_TIMELINE leaves req.scene unset by share.
	 */
	public int sendTarget = TO_SESSION;
	public static final int TO_SESSION = 1;
	public static final int TO_TIMELINE = 2;

	public WXShare(Context context, int sendTarget) {
		super(context);
		this.sendTarget = sendTarget;
	}

	@Override
	public void init() {
		String wxAppID = Configuration.getWeChat(mContext);
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxAppID, true);
		api.registerApp(wxAppID);
	}

	@Override
	public void share(ShareMessage shareMessage, IShareListener listenter) {
		WXEntryActivity.shareListener = listenter;

		String wxAppID = Configuration.getWeChat(mContext);
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxAppID, true);

		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareMessage.getUrl();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareMessage.getTitle();
			msg.description = shareMessage.getDescription();
			// The thumbnail is sent only when a shared bitmap exists; there is no logo fallback.
			if (ShareManager.bitmap != null) {
				msg.thumbData = ImageUtil.bmpToByteArray(
						ShareManager.bitmap, false);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction(shareMessage.getWxType());
			req.message = msg;

			if (TO_SESSION == sendTarget) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else {

				if (TO_TIMELINE == sendTarget) {
					// 发送给朋友圈
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}
			}

			// 调用api接口发送数据到微信
			api.sendReq(req);
		} else {
			ToastUtil.showMessage(mContext, "您的手机未安装微信，或者你的版本不支持");
		}
	}

	private static String buildTransaction(String type) {
		// A null type yields the bare time, otherwise the type is prefixed: "web" at 1000 ms gives
		// "web1000".
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public String getType() {
		// Every target but TO_TIMELINE reports the chat type, and the type field is not used.
		return TO_TIMELINE == sendTarget ? "WEIXINPENGYOUQUAN"
				: "WEIXINPENGYOU";
	}

	@Override
	public boolean isInstalled() {
		String wxAppID = Configuration.getWeChat(mContext);
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxAppID, true);
		// Requires both an installed client and API support, the same check share makes before
		// sending.
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}
}
