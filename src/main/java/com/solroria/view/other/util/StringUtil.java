package com.solroria.view.other.util;

import java.util.Collection;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null 或长度为0
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * null、空串或只有空白字符
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static int toInt(String str) {
		return toInt(str, 0);
	}

	public static int toInt(String str, int def) {
		if (isBlank(str)) {
			return def;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static float toFloat(String str, float def) {
		if (isBlank(str)) {
			return def;
		}
		try {
			return Float.parseFloat(str.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static String getStringWithNoNull(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 截取前length个字符，超出部分用"..."表示
	 */
	public static String subStringWithLength(String str, int length) {
		if (str == null) {
			return "";
		}
		if (str.length() <= length) {
			return str;
		}
		return str.substring(0, length) + "...";
	}
}
