/*
 * Runs as a start-only background service that polls the server for reply notifications on a
 * Timer. onCreate sets the user id and vibrator, then schedules a task that fetches notifications,
 * stores them through the local provider and broadcasts a summary; onDestroy cancels the timer.
 * The task runs on the Timer's own thread, so its network and database calls stay off the main
 * thread.
 */
package com.solroria.view.main.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.question.model.MComment;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/** 
 * @ClassName: NotificationService 
 */
public class NotificationService extends Service {

	private static final String TAG = NotificationService.class.getSimpleName();
	
	private Context mContext;
	private String mUserID;
	private Vibrator vibrator;
	private Integer count;

	/**
	 * 定时器延时
	 */
	private long DELAY = 10000;
	/**
	 * 定时器循环间隔时间
	 */
	private long PERIOD = 1000 * 60 * 1;
	private Timer timer;
	
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can start this service but cannot bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		mContext = getApplicationContext();
		mUserID = "testuser";
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		count = 1;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				loadNotificationMessage();
			}

			private void loadNotificationMessage() {
				if (StringUtil.isEmpty(mUserID)) {
					return;
				}
				try {
					// 从服务器获取消息
					LinkedList<MComment> comments = ProviderFactory
							.getNotificationRemoteProvider(mContext)
							.getAllNotifications(null);
					if (comments != null && comments.size() > 0) {
						// 从本地获取震动设置
						CacheAppData.readInt(mContext,
								mUserID + "vibrateswitch", 1);
						// 将消息写入本地数据库
						boolean isSuccess = ProviderFactory
								.getNoticationLocalProvider(mContext)
								.insertComment(mUserID, comments);
						// 发送广播
						if (isSuccess) {
							// The broadcast carries the action "notification", the count text
							// (three comments give "有3条回复") and the first comment's replyer photo
							// as headurl.
							Intent msgIntent = new Intent();
							msgIntent.setAction("notification");
							msgIntent.putExtra(
									"notification",
									"有" + comments.size() + "条回复");
							msgIntent.putExtra(
									"headurl", comments
											.get(0).getReplyerPhoto());
							mContext.sendBroadcast(msgIntent);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage() + "");
				}
			}
		};
		timer = new Timer();
		// The first run comes 10 seconds after creation, then every 60 seconds; Timer.schedule
		// measures each period from the previous run's actual start.
		timer.schedule(task, DELAY, PERIOD);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// 取消定时器
		if (timer != null) {
			// Cancelling ends the Timer thread; without it polling would go on after the service
			// is destroyed.
			timer.cancel();
		}
		super.onDestroy();
	}
}
