/*
 * Reads, saves and removes string settings for image picking by passing each call to CacheAppData
 * with the application context, under keys such as C_SELECTED_IMAGES.
 */
package com.solroria.view.common.multimage.util;

import android.content.Context;

import com.solroria.view.framework.common.cache.CacheAppData;

/**
 * 选图过程中的配置存储
 */
public class ConfigUtil {

	/** 已选择的图片（逗号分隔的路径） */
	public static final String C_SELECTED_IMAGES = "c_selected_images";

	private Context mContext;

	private ConfigUtil(Context context) {
		mContext = context.getApplicationContext();
	}

	public static ConfigUtil getInstance(Context context) {
		// Creates a new instance on each call; instances hold nothing but the application context.
		return new ConfigUtil(context);
	}

	public String get(String key) {
		return CacheAppData.read(mContext, key);
	}

	public void save(String key, String value) {
		CacheAppData.keep(mContext, key, value);
	}

	public void remove(String key) {
		CacheAppData.remove(mContext, key);
	}
}
