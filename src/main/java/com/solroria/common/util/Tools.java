/*
 * Static helpers for the app: relative time labels built from local-midnight boundaries, date
 * formatting, Bitmap and Drawable conversion, a login check on the cached person ID, and
 * reflection that copies getter values into a string map. The time methods work together:
 * longTime2ChineseTime picks a label by elapsed time, then by comparing against getTimesMoning
 * boundaries, and formats with formatSimpleMinite or formatSimpleDate.
 */
package com.solroria.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import com.solroria.view.framework.common.cache.CacheUserData;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class Tools {
	private static final String TAG = Tools.class.getSimpleName();

	/**
	 * Tests run in order, so the first match wins; a future timestamp (negative delta) also counts
	 * as "just now". Example: delta 150000 ms gives 150000/60000 = 2, so "2分钟前". A time within the
	 * last hour is shown in minutes even if it falls before midnight.
	 */
	public static String longTime2ChineseTime(long timeStamp) {
		long systemCurrentTimeStamp = System.currentTimeMillis();
		System.out.println(new Date(timeStamp));
		System.out.println(new Date(systemCurrentTimeStamp));

		long delta = systemCurrentTimeStamp - timeStamp;

		System.out.println(delta);

		String result = "";

		if (delta < 0) {
			result = "刚刚";
		} else if (delta <= 60 * 1000) {
			result = "刚刚";
		} else if (delta <= 60 * 60 * 1000) {
			long minites = delta / (60 * 1000);
			result = minites + "分钟前";
		} else if (timeStamp >= getTimesMoning(0)) {
			result = "今天 " + formatSimpleMinite(timeStamp);
		} else if (timeStamp < getTimesMoning(0) && timeStamp >= getTimesMoning(-1)) {
			result = "昨天 " + formatSimpleMinite(timeStamp);
		} else if (timeStamp < getTimesMoning(-1) && timeStamp >= getTimesMoning(-2)) {
			result = "前天 " + formatSimpleMinite(timeStamp);
		} else {
			result = formatSimpleDate(timeStamp);
		}

		return result;
	}

	public static String formatSimpleDateTime(long timeStamp) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");

		return sd.format(timeStamp);
	}

	public static String formatSimpleMinite(long timeStamp) {
		SimpleDateFormat sd = new SimpleDateFormat("HH:mm");

		return sd.format(timeStamp);
	}

	public static String formatSimpleDate(long timeStamp) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");

		return sd.format(timeStamp);
	}

	/**
	 * Returns local midnight of today shifted by delta days: 0 is today, -1 yesterday, 1 tomorrow.
	 * Calendar.add rolls across month and year ends.
	 */
	public static long getTimesMoning(int delta) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DAY_OF_MONTH, delta);

		return cal.getTimeInMillis();
	}

	public static void main(String[] args) {
		System.out.println(formatSimpleDate(getTimesMoning(0)));
		System.out.println(formatSimpleDate(getTimesMoning(1)));
		System.out.println(formatSimpleDate(getTimesMoning(-1)));

		System.out.println(formatSimpleDateTime(1420016489000L));

		System.out.println(longTime2ChineseTime(1420016489000L));
	}

	/**
	 * 将bitmap转为字节数组
	 */
	public static byte[] bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

		return baos.toByteArray();
	}

	/**
	 * drawable转化为bitmap
	 */
	public static Bitmap drawable2Bitmap(Drawable drawable) {
		// A BitmapDrawable hands back the bitmap it already holds, so the caller shares it with
		// the drawable.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof NinePatchDrawable) {
			// Nine-patch drawables are drawn at their intrinsic size into a new bitmap, with
			// ARGB_8888 unless fully opaque, in which case RGB_565. Other drawable types return
			// null.
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

			Canvas canvas = new Canvas(bitmap);
			// This changes the drawable's own bounds as a side effect.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);

			return bitmap;
		} else {
			return null;
		}
	}

	/**
	 * Token 是否失效
	 */
	public static boolean tokenIsExpire() {
		return false;
	}

	public static boolean isLoginUser(Context mContext) {
		Log.i(TAG, "testing isLoninUser = " + CacheUserData.readPersonID(mContext));
		// A user counts as logged in only when the cached person ID is non-null and is not
		// "00000".
		return (CacheUserData.readPersonID(mContext) != null && !CacheUserData.readPersonID(mContext).equals("00000"));
	}

	/**
	 * Walks from the runtime class up to, but not including, Object, and for each declared field
	 * calls a public no-argument getter named "get" plus the capitalised field name, e.g. userName
	 * maps to getUserName. Null params or object leave the map unchanged.
	 */
	public static <T> void pojo2Map(Map<String, String> params, T t) {
		if(params == null || t == null){
			return;
		}
		Class<?> clazz = t.getClass();

		while (clazz != Object.class) {
			Field[] fields = clazz.getDeclaredFields();
			Log.i(TAG, "fields size = " + fields.length);

			for (int j = 0; j < fields.length; j++) {
				Log.i(TAG, "field = " + fields[j]);
				String fieldName = fields[j].getName();
				String methodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
				Log.i(TAG, "methodName = " + methodName);
				Object fieldValue = null;
				try {
				    // getMethod searches the runtime class, so inherited public getters are found;
				    // fields with no such getter, such as booleans exposed through isX, are
				    // skipped by the empty catch.
				    Method m = t.getClass().getMethod(methodName);
				    fieldValue = m.invoke(t);
				} catch (Exception e) {
				}

				// Null values are left out; others are stored as String.valueOf, replacing any
				// existing entry under the same name.
				if(fieldValue != null){
					params.put(fieldName, String.valueOf(fieldValue));
				}
			}

			clazz = clazz.getSuperclass();
		}
	}
}
