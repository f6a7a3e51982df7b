/*
 * Drives the settings screen: it sets up the layout and top bar, registers the activity itself as
 * click listener on each row, and handles clicks by view id in onClickEvent. It shows either a
 * login prompt or the user's nickname, based on the cached login state. processLogic registers a
 * receiver for the "wxlogin" broadcast, restores the vibrate switch from CacheAppData, refreshes
 * the login rows and asks the server for the latest version. Logging out chains two server calls:
 * the current token is removed, then a device-bound token is fetched and cached, the user cache is
 * cleared, a "logout" broadcast is sent and the screen closes. The services are fetched in
 * loadLayout and findView, so those hooks must run before any click or processLogic uses them.
 */
package com.solroria.view.me.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroria.common.util.ActivityCategory;
import com.solroria.common.util.Tools;
import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.model.oauth.AccessToken;
import com.solroria.view.login.service.LoginService;
import com.solroria.view.login.ui.IntroActivity;
import com.solroria.view.login.ui.LoginActivity;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.me.model.MVersion;
import com.solroria.view.me.service.VersionCheckService;
import com.solroria.view.other.util.NetUtil;
import com.solroria.view.other.util.PhoneUtil;
import com.solroria.view.other.util.ToastUtil;
import com.zenlevio.als.R;

/**
 * 设置
 * 
 */
public class SettingActivity extends BaseTopActivity  implements AdapterView.OnItemClickListener {
	private static final String TAG = SettingActivity.class.getSimpleName();
	/**
	 * After testLogin or a wxlogin broadcast, at most one of these two rows is visible: the
	 * nickname row when logged in, the login prompt otherwise.
	 */
	private LinearLayout my_nickname_ll;// 我的步伐--我的昵称
	private LinearLayout my_nologin_ll;//我的步伐--点击登录
	private View my_nickname_modify_ll;// 我的昵称
	private View intro_page_ll;// 引导页
	private View feedback_ll;// 反馈
	private LinearLayout check_for_update_ll;// 检查更新
	private TextView nickname_tv;//此处是修改昵称的tv
	/**
	 * Starts as "V " plus the installed version; loadAppVersion replaces the text with "新版本" plus
	 * the server version and turns the label into a download link when the two differ.
	 */
	private TextView current_version_tv;// 当前版本号 或变成最新版本号
	private TextView logout_bt;//退出登录
	private View logout_rl;//当前登录的状态下显示的退出登录条目
	private View about_us_ll;// 关于我们
	/**
	 * Its selected state mirrors SWITCH_VIBRATE in CacheAppData, where selected means the stored
	 * value is 1.
	 */
	private ImageView pushmessage_switch_iv;
	
	private LoginService loginService;//用来处理用户退出登录
	
	/**
	 * Assigned in findView, so loadAppVersion must not run before findView.
	 */
	private VersionCheckService vService;//检测当前版本
	//接收广播消息
	private MessageReceiver messageReceiver;


	@Override
	protected void loadLayout() {
		// The content view has to be set before findView looks up any child view.
		setContentView(R.layout.activity_setting);
		// Fetched here, not in findView; logout needs it to be non-null.
		loginService = ServiceFactory.getLoginService(mContext);
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle("设置");
	}

	@Override
	protected void findView() {
		my_nickname_ll=(LinearLayout) findViewById(R.id.my_nickname_ll);
		my_nologin_ll=(LinearLayout) findViewById(R.id.my_nologin_ll);
		my_nickname_modify_ll=findViewById(R.id.my_nickname_modify_ll);
		nickname_tv=(TextView)findViewById(R.id.my_nickname_tv);
		intro_page_ll=findViewById(R.id.intro_page_ll);
		feedback_ll = findViewById(R.id.feedback_ll);
		about_us_ll=findViewById(R.id.about_us_ll);
		logout_rl=findViewById(R.id.logout_rl);
		check_for_update_ll=(LinearLayout) findViewById(R.id.check_for_update_ll);
		current_version_tv=(TextView) findViewById(R.id.current_version_tv);
		// For an installed version "1.0" the label reads "V 1.0".
		current_version_tv.setText("V "+PhoneUtil.getAppVersion(mContext));
		logout_bt=(TextView) findViewById(R.id.logout_bt);
		vService = ServiceFactory.getVersionCheckService(mContext);
		pushmessage_switch_iv = (ImageView) findViewById(R.id.pushmessage_switch_iv);
	}
	/**
	 * Picks the row to show from Tools.isLoginUser. When logged in it fills the nickname from the
	 * cached person name, which the nickname editor later receives. When logged out it also hides
	 * the logout row.
	 */
	public void testLogin()
	{
		Log.i(TAG, "test = "+Tools.isLoginUser(mContext));
		if(Tools.isLoginUser(mContext))
		{
			my_nologin_ll.setVisibility(View.GONE);
			my_nickname_ll.setVisibility(View.VISIBLE);
			nickname_tv.setText(CacheUserData.readPersonName(mContext));
		}else
		{
			my_nologin_ll.setVisibility(View.VISIBLE);
			my_nickname_ll.setVisibility(View.GONE);
			logout_rl.setVisibility(View.GONE);
		}
	}
	@Override
	protected void setListener() {
		//设置登录点击事件
		my_nologin_ll.setOnClickListener(this);
		
		topbarView.setLeftClickListener(this);
		logout_rl.setOnClickListener(this);
		feedback_ll.setOnClickListener(this);
		check_for_update_ll.setOnClickListener(this);
		intro_page_ll.setOnClickListener(this);
		logout_bt.setOnClickListener(this);
		my_nickname_modify_ll.setOnClickListener(this);
		about_us_ll.setOnClickListener(this);
		pushmessage_switch_iv.setOnClickListener(this);

	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.my_nologin_ll:
			Intent loginIntent = new Intent(mContext,LoginActivity.class);
			// Tells LoginActivity which screen started it, using the SETTINGACTIVITY code.
			loginIntent.putExtra("pre_activity", ActivityCategory.SETTINGACTIVITY.getCode());
			startActivity(loginIntent);
			break;
		// The top bar's left button is the back arrow set in loadLayout; it only closes the
		// screen.
		case R.id.topbar_left:
			finish();
			break;
		case R.id.my_nickname_modify_ll:// 修改昵称
			Intent intent = new Intent();// 用于跳转
			intent.setClass(mContext, NicknameEditActivity.class);
			// This text comes from testLogin or the receiver; it is passed to the editor only when
			// non-null.
			String nickname=(String) nickname_tv.getText();
			Log.d("nickname", ""+nickname);
			if (nickname!=null) {// 传递nickname值
				
				Bundle bundle = new Bundle();// 用于传递东西
				bundle.putString("nickname", nickname);
				intent.putExtras(bundle);
			}
			startActivity(intent);
			break;
		case R.id.intro_page_ll:// 引导页
			Intent mIntent = new Intent(mContext,IntroActivity.class);
			startActivity(mIntent);
			// Zero animation ids turn off the transition into the intro screen.
			overridePendingTransition(0, 0);
			break;
		case R.id.check_for_update_ll:
			loadAppVersion();
			break;
		case R.id.feedback_ll:
			Intent feedbackIntent = new Intent();
			feedbackIntent.setClass(mContext, FeedbackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.pushmessage_switch_iv:
			// Reads the switch with 1 as the default, so it starts on when nothing is stored. It
			// then flips the value: 1 becomes 0, and 0 or any other stored value becomes 1 (for
			// example 2 → 1). The new value is saved before the icon's selected state is updated
			// to match.
			int vibrateswitch = CacheAppData.readInt(mContext, "SWITCH_VIBRATE", 1);
			vibrateswitch = vibrateswitch==1?0:1;
			CacheAppData.keepInt(mContext, "SWITCH_VIBRATE", vibrateswitch);
			pushmessage_switch_iv.setSelected(vibrateswitch==1);
			break;
		case R.id.about_us_ll:
			Intent aboutus = new Intent(mContext, AboutUsActivity.class);
			startActivity(aboutus);
			break;
		// The button and its row open the same confirmation; only "确定" goes on to logout, while
		// "取消" just dismisses the dialog.
		case R.id.logout_bt:
		case R.id.logout_rl:
			showConfirmPrompt("提示", "你确定要退出登录吗？","取消",new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
				
			},"确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					logout();
				}
			});
			break;
		default:
			break;
		}
	
	}
	// 注销登录状态
	private void logout() {
		Log.i(TAG,"haha");
		// Step one removes the current token on the server. Only a true result moves on to step
		// two, which fetches a fresh token bound to the device id. A false result or an error ends
		// the chain without touching the cache and leaves the screen open.
		loginService.removeWXOauthToken(CacheUserData.readToken(mContext),//删除AccessToken,刷新Token(临时的AccessToken)
				new DefaultDataCallbackHandler<Void, Void, Boolean>() {
					@Override
					public void onSuccess(Boolean result) {
						if (result) {
							Log.e(TAG,"删除AccessToken成功！");
							loginService.getOauthToken(
									NetUtil.getDeviceId(mContext),
									new DefaultDataCallbackHandler<Void, Void, AccessToken>(){
										@Override
										public void onSuccess(AccessToken result) {
											Log.e(TAG,"刷新临时AccessToken成功！");
											// Name and thumbnail are blanked first. The new token
											// is written after clear runs, so clear cannot remove
											// it.
											CacheUserData.keepPersonName(mContext, "");
											CacheUserData.keepThumbImageUrl(mContext, "");
											CacheUserData.clear(mContext);
											CacheUserData.keepToken(mContext, result);
											
											Intent msgIntent = new Intent();
											// Other registered receivers can react to the "logout"
											// action; this screen itself only listens for
											// "wxlogin".
											msgIntent.setAction("logout");
											mContext.sendBroadcast(msgIntent);//发送退出登录广播
											
											ToastUtil.showMessage(mContext, "退出成功");
											finish();
											
										}
										
										@Override
										public void onError(AppException e) {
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

	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check and reset stop a second unregister if onDestroy runs again or the
		// receiver was never registered.
		if (messageReceiver != null) {
			mContext.unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
	}
	@Override
	protected void processLogic() {
		
		/**
		 * 广播接收者,接收消息
		 */
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Registered here and unregistered in onDestroy; on this action the receiver switches the
		// screen to the nickname row while it stays open.
		filter.addAction("wxlogin");//微信登录成功后的广播
		mContext.registerReceiver(messageReceiver, filter);
		
		// Restores the icon before the user can toggle it; an absent value counts as 1.
		pushmessage_switch_iv.setSelected(CacheAppData.readInt(mContext, "SWITCH_VIBRATE", 1)==1);
		testLogin();
		// The check runs each time processLogic runs, in addition to the manual check row.
		loadAppVersion();
	}
	
	/**
	 * Compares the installed and server versions as plain strings, where compareTo returning 0
	 * means the texts are equal. Any other pair counts as different: for installed "1.2" and
	 * server "1.3", a toast and the label "新版本1.3" appear, and tapping the label opens the
	 * download URL with ACTION_VIEW. A null result shows nothing.
	 */
	private void loadAppVersion() {
		vService.getLatestVersion(null, new DefaultDataCallbackHandler<Void, Void, MVersion>(errorHandler){
			@Override
			public void onSuccess(final MVersion result) {
				final String currentVersion = PhoneUtil.getAppVersion(mContext);
				Log.i(TAG, "currentVersion = "+ currentVersion);
				if(result!=null)
				{
					Log.i(TAG, "latestVersion = "+ result);
					if(currentVersion.compareTo(result.getVersion())==0)
					{
						ToastUtil.showMessage(mContext, "已经是最新版本");
					}else
					{
						ToastUtil.showMessage(mContext, "最新版本为："+result.getVersion());
						current_version_tv.setText("新版本"+result.getVersion());
						current_version_tv.setOnClickListener(null);
						// The new listener replaces any one from an earlier check, so the label
						// opens the URL of the most recent result.
						current_version_tv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// 指定网址
								Uri uri = Uri.parse(result.getDownloadUrl());
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(it);
							}
						});
					}
				}
				// The base handler is called after the UI update, for both null and non-null
				// results.
				super.onSuccess(result);
			}

			@Override
			public void onHandleFinal() {
				super.onHandleFinal();
			}

			@Override
			public void onError(AppException ex) {
				super.onError(ex);
			}
		});
	}

	/**
	 * Required by OnItemClickListener; it does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	
	/**
	 * Handles "wxlogin" by hiding the login prompt and showing the nickname row with the cached
	 * name. It works on the outer activity's views, and onDestroy unregisters it so it does not
	 * outlive them.
	 */
	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if ("wxlogin".equals(intent.getAction())) {
				Log.i(TAG,"wxloginsuccess");
				//接收到登录成功的提示,更换view的显示状态
				String name = CacheUserData.readPersonName(mContext);

				//设置登录
				my_nologin_ll.setVisibility(View.GONE);
				my_nickname_ll.setVisibility(View.VISIBLE);
				nickname_tv.setText(name);
			}
		}

	}
	
	
	/**
	 * Gives callers outside the activity access to the nickname row.
	 */
	public View getMyNicknameLL(){
		return my_nickname_ll;
	}


}
