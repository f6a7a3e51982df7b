/*
 * A local stand-in of Baidu push's PushManager for this project. Baidu's push server cannot be
 * reached, so startWork binds the way the service answers a bind: it sends the app (a broadcast
 * limited to its own package) PushConstants.ACTION_RECEIVE with method METHOD_BIND, error code 0
 * and an app id, user id and channel id derived from the API key and the device, always the same
 * for the same key and device. A blank key is answered with ERROR_PARAMS_NOT_VALID and no ids.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushManager {

	private PushManager() {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
		if (apiKey == null || apiKey.trim().length() == 0) {
			intent.putExtra(PushConstants.EXTRA_ERROR_CODE, PushConstants.ERROR_PARAMS_NOT_VALID);
		} else {
			String device = deviceId(context);
			intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
			intent.putExtra(PushConstants.EXTRA_APP_ID, digits("app|" + apiKey, 7));
			intent.putExtra(PushConstants.EXTRA_USER_ID, digits("user|" + apiKey + "|" + device, 18));
			intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, digits("channel|" + device, 19));
		}
		context.sendBroadcast(intent);
	}

	private static String deviceId(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (RuntimeException e) {
			// no settings provider: fall back to the build
		}
		if (id == null || id.length() == 0) {
			id = Build.FINGERPRINT + "|" + context.getPackageName();
		}
		return id;
	}

	/** A decimal id of the given length derived from the text (SHA-1). */
	private static String digits(String text, int length) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
			String number = new BigInteger(1, hash).toString();
			// a leading 1 keeps the id at full length
			return "1" + number.substring(0, length - 1);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
