/*
 * Offers QQ and WeChat sign-in buttons, hands each to its SDK, and closes right after the request
 * is started. The SDK clients are created in loadLayout, so they exist before any click reaches
 * onClickEvent. No login result is used here: the QQ listener only logs, and the WeChat request is
 * sent through the registered API.
 */
package com.solroria.view.login.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.other.Configuration;
import com.zenlevio.als.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class LoginActivity extends BaseTopActivity {
	private static final String TAG = LoginActivity.class.getSimpleName();

	private TextView qq_login_tv;
	private ImageView wx_login_tv;
    private int preActCode;
	/**
	 * Public and static, so the QQ client stays reachable after this activity finishes; it is
	 * replaced each time loadLayout runs.
	 */
	public static Tencent mTencent;
	private IWXAPI wxapi;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_login);
		// The same Configuration value both creates the WeChat API and registers the app with it.
		wxapi = WXAPIFactory.createWXAPI(mContext, Configuration.getWeChat(mContext), false);
		wxapi.registerApp(Configuration.getWeChat(mContext));
		mTencent = Tencent.createInstance(Configuration.getTencentQQKey(mContext), mContext.getApplicationContext());
	}

	@Override
	protected void findView() {
		topbarView.setTitle("登录");
		topbarView.setLeftImage(R.drawable.button_back);
		qq_login_tv = (TextView) findViewById(R.id.qq_login_tv);
		wx_login_tv = (ImageView) findViewById(R.id.wx_login_tv);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		qq_login_tv.setOnClickListener(this);
		wx_login_tv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClickEvent(View v) {
		switch(v.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.qq_login_tv:
			Log.i(TAG, "qq login...");
			processQQLogin();
			finish();
			break;
		case R.id.wx_login_tv:
			String wxState = "wechat_sdk_demo_test";
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = wxState;
			wxapi.sendReq(req);
			finish();
			break;
		}
	}

	private void processQQLogin() {
		// Login starts only when the QQ session is not already valid; a valid session does
		// nothing.
		if (!mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				public void onCancel() {
					Log.e("QQ", "取消登陆");
				}

				public void onComplete(Object response) {
					Log.e("QQ", "login complete");
				}

				public void onError(UiError e) {
					Log.e("QQ", e.errorMessage);

				}
			};
			mTencent.login(this, "get_user_info", listener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is forwarded to the QQ client once one exists.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

}
