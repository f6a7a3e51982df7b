package com.solroria.view.other.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 手机及应用信息
 */
public class PhoneUtil {

	/**
	 * 应用的版本名称(versionName)
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 当前版本
	 */
	public static String getCurrentVersion(Context context) {
		return getAppVersion(context);
	}

	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}
}
