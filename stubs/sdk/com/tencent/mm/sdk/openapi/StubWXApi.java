/*
 * A local stand-in of the WeChat open SDK (old com.tencent.mm.sdk.openapi layout) for this
 * project: the IWXAPI that WXAPIFactory returns. The WeChat app cannot be had here, so this
 * answers in its place, the way WeChat answers: sendReq starts the app's own
 * <package>.wxapi.WXEntryActivity (FLAG_ACTIVITY_NEW_TASK) with the response in the EXTRA_*
 * extras below, and handleIntent rebuilds that response and passes it to handler.onResp.
 * - SendAuth.Req: the user signs in and agrees. The response carries errCode ERR_OK, the request's
 *   state and the code "code_" + account, where account is the system property
 *   stub.wechat.account (default "wx_user_1"); the backend stand-in turns the code into that user.
 * - SendMessageToWX.Req: the message is sent; the response is a SendMessageToWX.Resp with ERR_OK.
 * WeChat counts as installed (and supporting the API) unless stub.wechat.installed=false; then
 * registerApp and sendReq return false and nothing comes back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class StubWXApi implements IWXAPI {

	public static final String PROP_ACCOUNT = "stub.wechat.account";
	public static final String DEFAULT_ACCOUNT = "wx_user_1";
	public static final String PROP_INSTALLED = "stub.wechat.installed";
	/** Prefix of the authorization code; the rest is the account. */
	public static final String CODE_PREFIX = "code_";

	/** int: TYPE_SEND_AUTH or TYPE_SEND_MESSAGE. */
	public static final String EXTRA_TYPE = "stub_wxapi_command_type";
	public static final String EXTRA_ERR_CODE = "stub_wxapi_baseresp_errcode";
	public static final String EXTRA_ERR_STR = "stub_wxapi_baseresp_errstr";
	public static final String EXTRA_TRANSACTION = "stub_wxapi_baseresp_transaction";
	/** SendAuth.Resp.token (the authorization code). */
	public static final String EXTRA_TOKEN = "stub_wxapi_sendauth_resp_token";
	public static final String EXTRA_STATE = "stub_wxapi_sendauth_resp_state";

	public static final int TYPE_SEND_AUTH = 1;
	public static final int TYPE_SEND_MESSAGE = 2;

	private final Context context;

	StubWXApi(Context context, String appId) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	@Override
	public boolean registerApp(String appId) {
		// WeChat keeps the registration on its side: nothing to keep here
		return isWXAppInstalled();
	}

	@Override
	public boolean isWXAppInstalled() {
		return !"false".equalsIgnoreCase(System.getProperty(PROP_INSTALLED));
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return isWXAppInstalled();
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req == null || !isWXAppInstalled()) {
			return false;
		}
		String pkg = context.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		intent.putExtra(EXTRA_TRANSACTION, req.transaction);
		if (req instanceof SendAuth.Req) {
			intent.putExtra(EXTRA_TYPE, TYPE_SEND_AUTH);
			intent.putExtra(EXTRA_TOKEN, CODE_PREFIX + System.getProperty(PROP_ACCOUNT, DEFAULT_ACCOUNT));
			intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
		} else if (req instanceof SendMessageToWX.Req) {
			intent.putExtra(EXTRA_TYPE, TYPE_SEND_MESSAGE);
		} else {
			return false;
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
			return false;
		}
		BaseResp resp;
		switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
		case TYPE_SEND_AUTH:
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.token = intent.getStringExtra(EXTRA_TOKEN);
			auth.state = intent.getStringExtra(EXTRA_STATE);
			resp = auth;
			break;
		case TYPE_SEND_MESSAGE:
			resp = new SendMessageToWX.Resp();
			break;
		default:
			return false;
		}
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
		resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		handler.onResp(resp);
		return true;
	}
}
