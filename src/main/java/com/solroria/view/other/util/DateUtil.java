/*
 * Formats dates with a new SimpleDateFormat on each call, in the China locale, so no formatter
 * state is shared between threads; for example, the pattern yyyy-MM-dd gives year-month-day.
 */
package com.solroria.view.other.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

	/**
	 * 按pattern格式化当前时间
	 */
	public static String getCurrentDate(String pattern) {
		return getDateFormat(new Date(), pattern);
	}

	public static String getDateFormat(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
