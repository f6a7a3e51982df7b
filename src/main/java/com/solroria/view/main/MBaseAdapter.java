/*
 * Base for list adapters: stores the context and gives each subclass the shared ImageLoader and
 * one set of display options.
 */
package com.solroria.view.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表适配器基类：提供上下文和图片加载器
 */
public abstract class MBaseAdapter extends BaseAdapter {
	protected Context mContext;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions defaultOptions;

	public MBaseAdapter(Context context) {
		mContext = context;
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, follow EXIF orientation, and are decoded to
		// RGB_565, which has no alpha and uses two bytes per pixel.
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
