/*
 * Wraps Environment calls for primary external storage. checkSDCardState is true only for
 * MEDIA_MOUNTED, so read-only or removed media report false.
 */
package com.solroria.view.other.util;

import android.os.Environment;

import java.io.File;

public class SDCardUtil {
	/**
	 * 检查外部存储器（SDCard）是否就绪
	 */
	public static boolean checkSDCardState() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取外部存储器（SDCard）的文件
	 */
	public static File getCardFile() {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * 获取外部存储器（SDCard）的file路径
	 */
	public static String getCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
