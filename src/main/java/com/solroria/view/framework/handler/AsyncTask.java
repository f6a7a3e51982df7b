package com.solroria.view.framework.handler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * 异步任务：doInBackground在后台线程中按提交顺序逐个执行（同Android的AsyncTask.execute），onPreExecute在调用execute的线程执行，
 * onProgressUpdate/onPostExecute/onCancelled总在主线程执行（任务也可在工作线程中创建和执行）。
 */
public abstract class AsyncTask<Params, Progress, Result> {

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

	protected void onCancelled() {
	}

	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		if (cancelled) {
			runOnMain(new Runnable() {
				@Override
				public void run() {
					onCancelled();
				}
			});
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
						if (cancelled) {
							onCancelled();
						} else {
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
		return true;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	/**
	 * 在主线程中调用onProgressUpdate
	 */
	protected final void publishProgress(final Progress... values) {
		if (!cancelled) {
			runOnMain(new Runnable() {
				@Override
				public void run() {
					onProgressUpdate(values);
				}
			});
		}
	}

	/**
	 * 在任务继续执行的同时，把中间结果（如本地缓存数据）交给回调的onSuccess（主线程）
	 */
	protected final void post(final Result result) {
		if (!(this instanceof MAsyncTask)) {
			return;
		}
		final DataCallbackHandler<Params, Progress, Result> handler = ((MAsyncTask<Params, Progress, Result>) this).handler;
		if (handler == null) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					handler.onSuccess(result);
				}
			}
		});
	}

	private static void runOnMain(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
