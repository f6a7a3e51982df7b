/*
 * Application base that sets up the global image loader in onCreate, tracks open activities so
 * exitApp can finish them all, and stores a page stop time for callers to read. Activities must
 * call addActivity and removeActivity themselves for the list to stay accurate.
 */
package com.solroria.view.framework.common.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Application基类：记录打开的Activity，记录页面停止时间，初始化图片加载器
 */
public class BaseApplication extends Application {
	/** 当前打开的Activity */
	private List<Activity> activities = new LinkedList<Activity>();
	/** 上一页面停止的时间，0表示没有 */
	private long pageStopTime = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
	}

	/**
	 * 初始化Universal-Image-Loader（内存缓存+磁盘缓存）
	 */
	protected void initImageLoader(Context context) {
		// Loader threads run at priority NORM_PRIORITY - 2, that is 3; memory keeps one size per
		// image; disk files take MD5 names under a 50 * 1024 * 1024 = 52,428,800 byte cap; LIFO
		// loads the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public long getPageStopTime() {
		return pageStopTime;
	}

	public void setPageStopTime(long pageStopTime) {
		this.pageStopTime = pageStopTime;
	}

	/**
	 * 退出应用：关闭所有打开的Activity
	 * @param clearCache 是否清除当前用户的缓存数据（令牌、用户标识等）
	 */
	public void exitApp(boolean clearCache) {
		if (clearCache) {
			CacheUserData.getInstance(this);
			CacheUserData.clear(this);
		}
		// Iterates over a copy so the loop is not disturbed if a finishing activity calls
		// removeActivity.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Cleared after the loop so no finished activity stays referenced.
		activities.clear();
	}
}
