/*
 * Completes WeChat logins and reports WeChat share results: the WeChat API handle routes each
 * incoming intent to onResp, which branches on the response type. For an auth response with a
 * token, the login service exchanges it for user info, the user cache is replaced with the new
 * login, a "wxlogin" broadcast is sent, and the previous token is removed before a refresh token
 * is requested. For a share response, the error code is mapped onto the static share listener. The
 * activity finishes after every response.
 */
package com.zenlevio.als.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.solroria.view.framework.activity.AlsBaseActivity;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.model.oauth.AccessToken;
import com.solroria.view.login.model.UserInfo;
import com.solroria.view.login.service.LoginService;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.share.IShareListener;
import com.solroria.view.other.util.NetUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调界面
 */
public class WXEntryActivity extends AlsBaseActivity implements IWXAPIEventHandler {
	
	/**
	 * Created in onCreate; onNewIntent uses it too, so it must not be replaced or nulled after
	 * creation.
	 */
	private IWXAPI api;
	/**
	 * Static and null-checked before each call; while it is null, share results are simply
	 * dropped.
	 */
	public static IShareListener shareListener; // 微信分享回调接口

	private LoginService loginService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 *实例化IWXAPI接口，初始化到当前Activity
		 */
		api = WXAPIFactory.createWXAPI(this, Configuration.getWeChat(mContext),
				false);
		// Passing this as the handler makes the SDK call onResp or onReq for the launching intent.
		api.handleIntent(getIntent(), this);
		setCanLog(false);
	}

	/**
	 * 加载布局
	 */
	@Override
	protected void loadLayout() {
	}

	/**
	 * 获得控件
	 */
	@Override
	protected void findView() {
	}

	/**
	 * 设置事件
	 */
	@Override
	protected void setListener() {

	}

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClickEvent(View v) {
	}

	/**
	 * 加载页面数据
	 */
	@Override
	protected void processLogic() {
	}

	// 微信认证返回值权限调用
	public void onResp(BaseResp resp) {
		Log.e("微信反馈", String.valueOf((resp == null)));
		// A null or unrecognised response matches neither branch, so only the log and finish()
		// run.
		if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp res = (SendAuth.Resp) resp;
			// An auth response without a token starts no request and shows no toast; the activity
			// still finishes.
			if (res != null && !StringUtil.isEmpty(res.token)) {
			// Kept in a field because the nested callbacks below call it again for token removal
			// and refresh.
			loginService = ServiceFactory.getLoginService(mContext);
			loginService.getOauthTokenByWX(NetUtil.getDeviceId(mContext), res.token, new DefaultDataCallbackHandler<Void, Void, UserInfo>() {

				@Override
				public void onSuccess(final UserInfo result) {
					Log.e("微信登陆", "微信登陆刷新AccessToken成功！");
					// Login only counts as successful when the response has a token. Otherwise the
					// failure toast is shown.
					if (!StringUtil.isEmpty(result.getAccessToken())) {
						// Read the old token, if any, before clear() below wipes the cache, so it can
						// still be removed on the server.
						final String oldtoken = CacheUserData
								.readToken(mContext);
						Log.i("WXEntryActivity", "old token found");
						// Clearing first means no field from a previous user survives; everything
						// written after it comes from this login result.
						CacheUserData.clear(mContext);
						CacheUserData.keepToken(mContext, result);
						CacheUserData.keep(mContext, "userId",
								result.getUserId());
						CacheUserData
								.keepPersonID(mContext, result.getOpenid());
						CacheUserData.keepPersonName(mContext,
								result.getNickname());
						CacheUserData.keepThumbImageUrl(mContext,
								result.getHeadimgurl());

						Intent msgIntent = new Intent();
						// Any receiver registered for the "wxlogin" action learns that the cache
						// now holds the new login.
						msgIntent.setAction("wxlogin");
						// 发送一个无序广播
						mContext.sendBroadcast(msgIntent);
						// 删除老的AccessToken
						loginService.removeWXOauthToken(oldtoken,
								new DefaultDataCallbackHandler<Void, Void, Boolean>() {

									@Override
									public void onSuccess(Boolean removed) {
										if (removed) {
											Log.e("WXEntryActivity",
													"删除老AccessToken成功！");
											loginService
													.getOauthRefreshToken(
															result.getRefresh_token(),
															new DefaultDataCallbackHandler<Void, Void, AccessToken>() {

																@Override
																public void onSuccess(
																		AccessToken result) {
																	Log.e("WXEntryActivity",
																			"刷新AccessToken成功！");
																	CacheUserData
																			.keepToken(
																					mContext,
																					result);
																}

																@Override
																public void onError(
																		AppException e) {
																	super.onError(e);
																}
															});
										}
									}

									@Override
									public void onError(AppException e) {
										super.onError(e);
									}
								});
						// This toast is shown once removal has been requested, without waiting for
						// its callback.
						ToastUtil.showMessage(mContext, "微信登陆成功");
					} else
						ToastUtil.showMessage(mContext, "微信登陆失败");
				}

				@Override
				public void onError(AppException e) {
					super.onError(e);
					ToastUtil.showMessage(mContext, "微信登陆失败");
				}
			});
			}

		}else if (resp instanceof SendMessageToWX.Resp) {
			// ERR_AUTH_DENIED and any other unmatched code both end in onFail with the same
			// message.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if (shareListener != null)
					shareListener.onSuccess();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (shareListener != null)
					shareListener.onCancle();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				if (shareListener != null)
					shareListener.onFail("被拒绝");
				break;
			default:
				if (shareListener != null)
					shareListener.onFail("被拒绝");
				break;
			}
		}
		finish();
	}

	/**
	 * 接受微信的请求
	 */
	public void onReq(BaseReq req) {
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the response being handled
        // now.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
	

}
