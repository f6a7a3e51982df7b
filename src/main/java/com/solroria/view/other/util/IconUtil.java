/*
 * Resolves a string resource name to its integer id in the app's own package, returning 0 when the
 * name is empty, not found, or the lookup throws.
 */
package com.solroria.view.other.util;

import android.content.Context;

public class IconUtil {
	
	/**
	 * 根据资源名字获取string资源id
	 * 
	 * @param context
	 *            上下文参数
	 * @param iconCode
	 *            资源名字
	 * @return 资源id，找不到时为0
	 */
	public static Integer getIconCode(Context context, String iconCode) {
		String pkName = context.getPackageName();
		int icon = 0;
		if (!StringUtil.isEmpty(iconCode)) {
			try {
				icon = context.getResources().getIdentifier(iconCode, "string", pkName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return icon;
	}
}
