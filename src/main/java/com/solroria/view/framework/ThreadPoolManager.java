/*
 * Lazily creates one process-wide pool of five daemon threads, all named ThreadPoolManager, and
 * runs submitted Runnables on it; a sixth concurrent task waits in the queue.
 */
package com.solroria.view.framework;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池管理：网络请求等后台任务在此执行
 */
public class ThreadPoolManager {
	private static ThreadPoolManager instance = null;
	private ExecutorService executor;

	private ThreadPoolManager() {
		executor = Executors.newFixedThreadPool(5, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "ThreadPoolManager");
				// Daemon threads do not keep the JVM alive on their own.
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	/**
	 * 添加任务
	 */
	public void addTask(Runnable task) {
		// A null task is ignored rather than passed to execute.
		if (task != null) {
			executor.execute(task);
		}
	}
}
