/*
 * Task base that runs onPreExecute on the calling thread, doInBackground on one shared daemon
 * thread, and onPostExecute on the main thread through a Handler. Tasks run one at a time in
 * submission order, and cancel sets a flag checked both before submitting and before delivering
 * the result.
 */
package com.solroria.view.framework.handler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * 异步任务：doInBackground在后台线程中按提交顺序逐个执行（同Android的AsyncTask.execute），onPreExecute在调用execute的线程执行，
 * onPostExecute总在主线程执行（任务也可在工作线程中创建和执行）。
 */
public abstract class AsyncTask<Params, Progress, Result> {

	/**
	 * With a single thread, a slow doInBackground delays every later task's start.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "MAsyncTask");
			thread.setDaemon(true);
			return thread;
		}
	});

	private volatile boolean cancelled = false;
	private Future<?> future;

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		// onPreExecute may call cancel, in which case nothing is submitted.
		if (cancelled) {
			return this;
		}
		future = EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				final Result result;
				try {
					result = doInBackground(params);
				} catch (final RuntimeException e) {
					// 与android.os.AsyncTask一样，未处理的异常在主线程抛出
					runOnMain(new Runnable() {
						@Override
						public void run() {
							throw e;
						}
					});
					return;
				}
				runOnMain(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread at delivery time, so a cancel made after
						// doInBackground finished still suppresses onPostExecute.
						if (!cancelled) {
							onPostExecute(result);
						}
					}
				});
			}
		});
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		if (future != null) {
			return future.cancel(mayInterruptIfRunning);
		}
		// Cancelling before execute returns true; execute then runs onPreExecute but submits
		// nothing.
		return true;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	protected static void runOnMain(Runnable runnable) {
		// A new Handler bound to the main looper is made per post, so this works from any thread.
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
