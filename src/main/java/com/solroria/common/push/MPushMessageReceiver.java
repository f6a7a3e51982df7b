/*
 * Receives push SDK callbacks. After a successful bind it caches the push app, user and channel
 * IDs through PushCacheManager and registers the device with the server via PushService. For
 * pass-through messages it parses a PushMessage from JSON and shows a custom notification. The
 * SWITCH_VIBRATE setting in CacheAppData gates both registration and message display; it is read
 * with 1 (on) as the default. Tapping a notification from the SDK opens SplashActivity with the
 * title and description as extras.
 */
package com.solroria.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.solroria.view.framework.callback.IDataCallback;
import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.services.LocationService;
import com.solroria.view.login.ui.SplashActivity;
import com.solroria.view.other.util.NetUtil;
import com.solroria.view.other.util.StringUtil;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlevio.als.R;

import java.util.List;

public class MPushMessageReceiver extends FrontiaPushMessageReceiver {
	private static final String TAG = MPushMessageReceiver.class.getSimpleName();
	/**
	 * Used only as the PendingIntent request code in onMessage and not changed anywhere in this
	 * class, so each notification uses request code 0.
	 */
	private static int count = 0;

	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
	 * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 * @return none
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;

		Log.e("MPushMessageReceiver", "responseString:" + responseString);

		// IDs are cached only on success; registration below still runs and then works from
		// whatever IDs were cached earlier, stopping if there are none.
		if (errorCode == 0) {
			PushCacheManager.getInstance(context).putBDAppID(appid);
			PushCacheManager.getInstance(context).putBDChannelID(channelId);
			PushCacheManager.getInstance(context).putBDUserID(userId);
		}
		// 注册推送设备
		registPushService(context);
	}

	/**
	 * 将缓存的推送user id和channel id连同位置信息注册到服务器。
	 * 
	 * @param context
	 *            上下文
	 */
	public void registPushService(Context context) {
		// Reads from the PushCacheManager singleton, so it works both right after onBind and when
		// called later on its own.
		String userID = PushCacheManager.getInstance(context).getBDUserID();
		String channelID = PushCacheManager.getInstance(context)
				.getBDChannelID();
		
		// Without a cached user ID or a network, nothing is stored or sent.
		if (StringUtil.isEmpty(userID) || !NetUtil.hasNetwork(context)) {
			return;
		}
		
		// The IDs are kept in CacheAppData under deviceToken and channelId before the switch and
		// location checks, so they are stored even when registration is then skipped.
		if(!StringUtil.isBlank(userID)){
			CacheAppData.keep(context, "deviceToken", userID);
		}
		if(!StringUtil.isBlank(channelID)){
			CacheAppData.keep(context, "channelId", channelID);
		}
		// 是否开启推送开关 (the settings' push switch; 0 is off)
		Boolean switchStatus = CacheAppData.readInt(context,
				"SWITCH_VIBRATE", 1) != 0;
		// Registration also needs the switch on, a channel ID and a known location, so it is
		// skipped until LocationService has coordinates.
		if (!switchStatus || StringUtil.isEmpty(userID) || StringUtil.isEmpty(channelID)
				|| StringUtil.isEmpty(LocationService.getLatitude())
				|| StringUtil.isEmpty(LocationService.getLongitude())) {
			return;
		}
		
		// 注册到服务器
		PushService pushService = new PushService(context);
		// The access token comes from CacheUserData. Only success is handled, by storing
		// PUSH_CREATE as true; the error, no-network and locale callbacks do nothing.
		pushService.addPushDevice(userID, channelID,
				LocationService.getLatitude(), LocationService.getLongitude(),
				CacheUserData.readToken(context), new IDataCallback() {

					@Override
					public void onSuccess(Object obj, boolean paramBoolean) {
						Log.e("com.solroria", "注册离线推送成功");
						CacheUserData
								.keepBoolean(context, "PUSH_CREATE", true);
					}

					@Override
					public void onRequestError(Object obj, boolean paramBoolean) {
					}

					@Override
					public void onNoNetwork(String msg, boolean paramBoolean) {
					}

					@Override
					public void onLocaleError(String msg, boolean paramBoolean) {
					}
				});

	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Intent aIntent = new Intent();
		// A broadcast receiver's context is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		aIntent.setClass(context, SplashActivity.class);

		aIntent.putExtra("notification_title", title);
		aIntent.putExtra("notification_content", description);

		context.startActivity(aIntent);
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;

		Log.e("onMessage", messageString);

		Gson gson = new Gson();
		try {
			// With the switch off (0) the message is dropped before parsing; an unset switch reads
			// as 1 and counts as on.
			int vibrateswitch = CacheAppData.readInt(context,
					"SWITCH_VIBRATE", 1);
			if (vibrateswitch == 0) {
				return;
			}
			// A malformed message, or one without rhealth, throws inside this try and is only
			// printed, so no notification appears.
			PushMessage pushMessage = gson.fromJson(message,
					new TypeToken<PushMessage>() {
					}.getType());
			Intent intent = new Intent(context, SplashActivity.class);
			// With CLEAR_TOP, if SplashActivity is already in the task, the activities above it
			// are closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// 在Notification的area显示图标
			Notification notify = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.app_logo).setDefaults(Notification.DEFAULT_ALL)
					.setAutoCancel(true).setWhen(System.currentTimeMillis())
					.setContentTitle("呼吸喵提醒您关注呼吸指数").build();
			
			// Drops everything from the first dot, so a score of 85.6 shows as 85分 and 90 stays
			// 90分.
			String rHealth = pushMessage.getRhealth();
			if(pushMessage.getRhealth().indexOf(".")!=-1){
				rHealth = rHealth.substring(0,pushMessage.getRhealth().indexOf("."));
			}
			notify.contentView = new RemoteViews(context.getPackageName(), R.layout.view_notif_content);
			// The level string goes through StringUtil.toInt with -1 as the fallback value, and
			// getNoticeIcon turns the result into a drawable.
			notify.contentView.setImageViewResource(R.id.content_notif_view_image, getNoticeIcon(StringUtil.toInt(pushMessage.getRhealthLevel(), -1)));
			notify.contentView.setTextViewText(R.id.rhealth_number, rHealth+"分");
			notify.contentView.setTextViewText(R.id.notify_desc, StringUtil.getStringWithNoNull(pushMessage.getAdvice()));
	
			// FLAG_UPDATE_CURRENT reuses the pending intent that matches request code count and
			// this intent, replacing its extras.
			notify.contentIntent = PendingIntent.getActivity(context, count,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
	
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// A fixed notification id of 0 makes each new message replace the previous one instead
			// of adding another.
			notificationManager.notify(0, notify);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	  * @函数名 getNoticeIcon
	  * @参数类型 @param level
	  * @参数类型 @return
	  * @返回值类型 int
	  * @功能描述  返回呼吸指数对应图标	  
	 */
	private int getNoticeIcon(int level){
		// Levels 1 to 6 pick notice_icon_1 to notice_icon_6; any other value, including the -1
		// fallback, keeps the app logo.
		int iconId = R.drawable.app_logo;
		switch (level) {
		case 1:
			iconId = R.drawable.notice_icon_1;
			break;
		case 2:
			iconId = R.drawable.notice_icon_2;
			break;
		case 3:
			iconId = R.drawable.notice_icon_3;
			break;
		case 4:
			iconId = R.drawable.notice_icon_4;
			break;
		case 5:
			iconId = R.drawable.notice_icon_5;
			break;
		case 6:
			iconId = R.drawable.notice_icon_6;
			break;
		}
		return iconId;
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;

	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;

	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
	}
}
