/*
 * Formats and parses times for display and for throttling network requests. Display helpers take
 * Unix seconds and use the default time zone. saveLastReqTime stores yyyy-MM-dd HH:mm:ss text so
 * that useNetRequest can later compare it with the current time.
 */
package com.solroria.view.other.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.solroria.view.framework.common.cache.CacheUserData;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {
	public static String converTime(long timestamp) {

		long currentSeconds = System.currentTimeMillis() / 1000;
		long timeGap = currentSeconds - timestamp;
		String timeStr;
		// timestamp is in seconds and each bound is strict. A gap of 90000 gives "1天前" and exactly
		// 86400 gives "24小时前". A gap of 60 or less, including a future timestamp, gives "刚刚".
		if (timeGap > 24 * 60 * 60) {
			timeStr = timeGap / (24 * 60 * 60) + "天前";
		} else if (timeGap > 60 * 60) {
			timeStr = timeGap / (60 * 60) + "小时前";
		} else if (timeGap > 60) {
			timeStr = timeGap / 60 + "分钟前";
		} else {
			timeStr = "刚刚";
		}

		return timeStr;
	}

	public static String getStandardTime(long timestamp) {
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
		Date date = new Date(timestamp * 1000);
		format.format(date);
		return format.format(date);
	}

	public static String getStandardTimeByFormat(String timestamp, String format) {

		String pattern = "MM月dd日 HH:mm";

		if(!StringUtil.isBlank(timestamp)){
			// Non-numeric text throws NumberFormatException to the caller; only blank input
			// becomes an empty string.
			long seconds = Long.parseLong(timestamp);
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			Date date = new Date(seconds * 1000);
			dateFormat.format(date);
			return dateFormat.format(date);
		}else{
			return "";
		}

	}

	public static String getNowTime(){
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		Date date = new Date();
		format.format(date);
		return format.format(date);
	}

	public static String String2TimeStamp(String string) {
		// 结果格式如 2013-01-13 18:52:15.0
		Timestamp rst = new Timestamp(System.currentTimeMillis());
		try {
			// Accepts yyyy-[m]m-[d]d hh:mm:ss[.f...] and normalizes it, so "2013-1-3 18:52:15"
			// returns "2013-01-03 18:52:15.0". Any other text, including null, returns null.
			rst = Timestamp.valueOf(string);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return rst.toString();
	}

	public static String getTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	public static String getTime(Long times) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(times));
	}

	public static Long getTime(String lastReqTime) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Long timeStampDest;
		try {
			timeStampDest = formatter.parse(lastReqTime).getTime();
		} catch (ParseException e) {
			// An unparseable string maps to 0, the epoch, which makes useNetRequest treat the
			// cached time as long expired.
			timeStampDest = 0L;
			e.printStackTrace();
		}

		return timeStampDest;
	}

	/**
	 * 
	 * 保存请求时间
	 * @param context
	 * @param func
	 */
	public static void saveLastReqTime(Context context, String func) {
		// Stores the time in the getTime() format that useNetRequest parses back.
		long currentTime = System.currentTimeMillis();
		CacheUserData.keep(context, func, getTime(currentTime));
	}

	/**
	 * 判断是否使用网络请求
	 */
	public static boolean useNetRequest(String lastReqTime,long delTime) {
		boolean useNetRequest = true;

		if(!StringUtil.isEmpty(lastReqTime)) {
			long timeStampDest = getTime(lastReqTime);
			long currentTime = System.currentTimeMillis();

			// delTime is in milliseconds, and the saved text drops milliseconds. For example,
			// saved 10:00:00, now 10:00:30.5 and delTime 60000 give 30500 <= 60000, so no network
			// request is made.
			if (currentTime - timeStampDest <= delTime){
				useNetRequest = false;
			}
		}
		return useNetRequest;
	}

}
