/*
 * A local stand-in of Baidu push's PushConstants for this project: the intent actions and extras
 * with which the push stand-in (PushManager) and whoever plays the push server (tests, adb) talk
 * to the app's FrontiaPushMessageReceiver subclass. The manifest declares the receiver with the
 * three ACTION_* actions.
 */
package com.baidu.android.pushservice;

public final class PushConstants {

	private PushConstants() {
	}

	/** Answer to a bind: extras EXTRA_METHOD, EXTRA_ERROR_CODE, ... */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	/** Pass-through message: extras EXTRA_PUSH_MESSAGE and optional EXTRA_CUSTOM_CONTENT. */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	/** The user tapped a push notification: EXTRA_NOTIFICATION_TITLE/_CONTENT, EXTRA_CUSTOM_CONTENT. */
	public static final String ACTION_RECEIVER_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	/** Which request an ACTION_RECEIVE answers: METHOD_BIND. */
	public static final String EXTRA_METHOD = "method";
	public static final String METHOD_BIND = "method_bind";

	/** int, 0 on success. */
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_REQUEST_ID = "request_id";

	/** The pass-through message text. */
	public static final String EXTRA_PUSH_MESSAGE = "message";
	/** Custom content (empty or a JSON string) of a message or a notification. */
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
	public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";

	/** Bind error: the request lacked a valid API key. */
	public static final int ERROR_PARAMS_NOT_VALID = 30602;
}
