/*
 * Logs the device in at startup, refreshes the shared tag data, then opens the main screen and,
 * while the introVersion_new key is absent, the intro. afterProcess picks a path from the stored
 * token. With no refresh token, it fetches a token by device id and refreshes it at once;
 * otherwise it refreshes the stored token and falls back to the device-id path on error. Each path
 * ends in updateParams from an onHandleFinal, and updateParams opens the main screen from its own
 * onHandleFinal.
 */
package com.solroria.view.login.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.solroria.common.config.TagConfiguration;
import com.solroria.view.framework.activity.InitActivity;
import com.solroria.view.framework.common.cache.AccessTokenKeeper;
import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.model.oauth.AccessToken;
import com.solroria.view.health.model.HealthGuide;
import com.solroria.view.login.service.LoginService;
import com.solroria.view.main.model.ResponseInfo;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.main.ui.MainActivity;
import com.solroria.view.other.util.NetUtil;
import com.solroria.view.other.util.PhoneUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.tag.service.MyKnowledgeTagService;
import com.solroria.view.tag.service.impl.MyKnowledgeTagServiceImpl;
import com.zenlevio.als.R;

import java.util.List;

public class SplashActivity extends InitActivity {
	private static final String TAG = SplashActivity.class.getSimpleName();
	private LoginService loginService;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_splash);
		loginService = ServiceFactory.getLoginService(mContext);
		super.loadLayout();
	}

	@Override
	protected void afterProcess() {
		// read is assumed to return a non-null token; only an empty refresh token sends the device
		// to the device-id login.
		AccessToken token = AccessTokenKeeper.read(mContext);
		if(StringUtil.isEmpty(token.getRefresh_token())) {
			loginByIMEI();
		} else {
			loginByToken(token);
		}
	}

	private void onCheckVersionFinished() {
        Intent intent = new Intent(mContext, MainActivity.class);
        new Handler().postDelayed(new DelayStartActivity(intent), 0);
	}

	private void startIntroActivity() {
		// Only the key's presence matters: the stored value is the current version, but any
		// non-null value, from any version, suppresses the intro.
		if(CacheAppData.read(mContext, "introVersion_new") == null) {
			CacheAppData.keep(mContext, "introVersion_new", PhoneUtil.getCurrentVersion(mContext));
			Intent intent = new Intent(mContext, IntroActivity.class);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}
	
	private void updateParams() {
		Log.i(TAG, "update params...");
        MyKnowledgeTagService mtService = new MyKnowledgeTagServiceImpl(SplashActivity.this.mContext);
        mtService.syncSysTagList(new DefaultDataCallbackHandler<Void, Void, 
        					ResponseInfo<List<HealthGuide>>>() {
        	@Override
        	public void onSuccess(ResponseInfo<List<HealthGuide>> result) {
        		Log.d(TAG, "here");
    			// State 1 is the only accepted result; any other state, or a null result, shows
    			// the error toast and leaves TagConfiguration unchanged.
    			if(null != result && result.getState()==1){
    				super.onSuccess(result);
    				TagConfiguration.setAllTagSet(result.getResult());
    				Log.i(TAG, "update params finished");
    			}else{
    				ToastUtil.showMessage(mContext, "网络或服务器异常，请稍后重试");
    			}
        	}
    		
        	@Override
        	public void onHandleFinal(){
        		Log.d(TAG, "here1");
        		super.onHandleFinal();
            	// Opening the main screen hangs off onHandleFinal, not onSuccess, so the state
            	// check above does not gate it.
            	onCheckVersionFinished();
        	}
        	
        	@Override public void onError(AppException e){
        		Log.d(TAG, "here2");
        		super.onError(e);
        	}
        });
	}
	
	private void loginByIMEI() {
		loginService.getOauthToken(NetUtil.getDeviceId(mContext), new DefaultDataCallbackHandler<Void, Void, AccessToken>() {
			@Override
			public void onSuccess(AccessToken result) {
				Log.e(TAG, "获取AccessToken成功！");
				// Clears cached user data before keeping the new token, then refreshes using that
				// token's refresh_token and repeats the clear-and-keep with the result.
				CacheUserData.clear(mContext);
				Log.i(TAG, "out acc token kept");
				CacheUserData.keepToken(mContext, result);
				loginService.getOauthRefreshToken(result.getRefresh_token(),
						new DefaultDataCallbackHandler<Void, Void, AccessToken>() {
					@Override
					public void onSuccess(AccessToken result) {
						Log.e(TAG, "刷新AccessToken成功！");
						CacheUserData.clear(mContext);
						Log.i(TAG, "out acc token kept");
						CacheUserData.keepToken(mContext, result);
						super.onSuccess(result);
					}
					
					@Override
					public void onError(AppException e) {
						super.onError(e);
					}
					
					@Override
					public void onHandleFinal() {
						updateParams();
					}
				});
			}

			@Override
			public void onError(AppException e) {
				super.onError(e);
			}

			@Override
			public void onHandleFinal() {
				// This runs updateParams for the outer request too, so on success it can be
				// reached both here and from the nested refresh handler.
				updateParams();
			}
		});
	}

	private void loginByToken(AccessToken token) {
		loginService.getOauthRefreshToken(token.getRefresh_token(),
				new DefaultDataCallbackHandler<Void, Void, AccessToken>() {
					@Override
					public void onSuccess(AccessToken result) {
						Log.e(TAG, "刷新AccessToken成功！");
						// Unlike loginByIMEI, this path keeps the refreshed token without clearing
						// cached user data first.
						CacheUserData.keepToken(mContext, result);
						super.onSuccess(result);
					}

					@Override
					public void onError(AppException e) {
						// A failed refresh falls back to a fresh device-id login instead of
						// passing the error to the default handler.
						loginByIMEI();
					}

					@Override
					public void onHandleFinal() {
						updateParams();
					}
				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so the splash cannot be left before it opens the main screen.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
		    return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Posted through a Handler with zero delay, so it runs on a later message-loop pass rather
	 * than inside the callback that triggered it.
	 */
	class DelayStartActivity implements Runnable{
		Intent intent;
		public DelayStartActivity(Intent intent) {
			this.intent = intent;
		}
		@Override
		public void run(){
            startActivity(intent);
    		overridePendingTransition(0, 0);
    		if(CacheAppData.read(mContext, "introVersion_new") == null) {
    			startIntroActivity();
    		}
    		finish();
		}
	}
}
