/*
 * The main tabbed screen. loadLayout starts location updates, adds four fragments and shows the
 * app tab, reads the cached token and person id, starts NotificationService and registers push
 * delivery. findView hides the top bar and registers a receiver for "hotmessage" broadcasts.
 * onDestroy stops the service and unregisters that receiver. The back key either closes an open
 * popup or requires two presses within two seconds to exit the app.
 */
package com.solroria.view.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.solroria.view.framework.activity.MainTabActivity;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.services.LocationService;
import com.solroria.view.main.service.NotificationService;
import com.solroria.view.main.util.FragmentIndex;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.util.ToastUtil;
import com.baidu.android.pushservice.PushManager;
import com.zenlevio.als.R;

/**
 * @Description App主界面
 * @class MainActivity 
 */
public class MainActivity extends MainTabActivity {
	private String mAccessToken,mUserID;
    private PopupWindow mPopupWindow;
    private MessageReceiver messageReceiver;
	private Intent notificationService;
	private long exitTime = 0;
	
	@Override
	protected void loadLayout() {
		//开启定位
		LocationService location = new LocationService();
		// Location is started before the layout is set.
		location.startLocation(mContext, true);
		
		setContentView(R.layout.frame_content);
		addFragment(FragmentIndex.FRAGMENT_APP);
		addFragment(FragmentIndex.FRAGMENT_HEALTH);
		addFragment(FragmentIndex.FRAGMENT_QUESTION);
		addFragment(FragmentIndex.FRAGMENT_ME);
		// Tab titles are set and the app tab is shown only after all four fragments have been
		// added.
		setTabTitle();
		switchFragment(FragmentIndex.FRAGMENT_APP);
		
		initData();
		
		//开启消息服务
		startNotificationService();
		
		//注册百度离线推送
		try {
			// Wrapped in try so that a push registration failure is only logged and does not stop
			// the rest of loadLayout.
			PushManager.startWork(mContext, 0, Configuration.getPushKey(mContext));
		} catch (Exception e) {
			Log.e("PushManager","注册离线推送异常："+e.getMessage());
		}
	}

	
	@Override
	protected void findView() {
		topbarView.setVisibility(View.GONE);
		messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("hotmessage");
        // The receiver is registered here and unregistered in onDestroy, so it lives as long as
        // this activity.
        mContext.registerReceiver(messageReceiver, filter);
	}

	@Override
	protected void setListener() {
		
	}


	@Override
	public void onClickEvent(View v) {
		
	}

	@Override
	protected void processLogic() {
	}

	/**
	 * Keeps the Intent so that stopNotificationService can stop the same service.
	 */
	public void startNotificationService(){
		notificationService = new Intent(mContext, NotificationService.class);
		startService(notificationService);
	}
	public void stopNotificationService(){
		// If the service was never started, the Intent is null and nothing is stopped.
		if(notificationService != null){
			stopService(notificationService);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void initData(){
		mAccessToken = CacheUserData.readToken(mContext);
		mUserID = CacheUserData.readPersonID(mContext);
	}
	
	@Override
	protected void onDestroy() {
		// The service is stopped and the receiver unregistered before super.onDestroy runs.
		stopNotificationService();
		if(messageReceiver!=null){
			unregisterReceiver(messageReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// An open popup consumes the back press: the popup is dismissed and true is
				// returned. Otherwise exit decides whether to leave the app.
				if(mPopupWindow != null && mPopupWindow.isShowing()){
					mPopupWindow.dismiss();
					mPopupWindow = null;
					result = true;
				}else{
					exit();
					result = false;
				}
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	//成功返回回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Double-press exit. Example: a press at t=10000 ms shows the toast and sets exitTime to
	 * 10000. A press at 11500 ms is 1500 ms later, which is not over 2000, so it calls
	 * exitApp(false). A press at 13000 ms would show the toast again. Because exitTime starts at
	 * 0, the first press always shows the toast.
	 */
	public void exit(){   
		if((System.currentTimeMillis()-exitTime) > 2000){  
			ToastUtil.showMessage(mContext, "再按一次退出程序");                                
			exitTime = System.currentTimeMillis();   
		} else {
			mApplication.exitApp(false);
		}
	}
    
    private class MessageReceiver extends BroadcastReceiver {
    	@Override
		public void onReceive(Context context, Intent intent) {
            if ("hotmessage".equals(intent.getAction())) {
            	// getStringExtra returns null when "num" is missing, and that null is passed on to
            	// setNotification.
            	String num = intent.getStringExtra("num");
            	//设置状态通知
            	setNotification(num);
            }
        }
    }
}
