/*
 * Starts a parameterless AsyncTask on the shared thread pool executor, so it can run alongside
 * other tasks rather than queue behind them.
 */
package com.solroria.view.common.multimage.util;

import android.os.AsyncTask;

/**
 * 后台任务
 */
public class TaskUtil {

	/**
	 * 在线程池中并发执行任务
	 */
	public static void execute(AsyncTask<Void, ?, ?> task) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
