/*
 * Runs the subclass's doBackground and routes its outcome to a DataCallbackHandler. The handler
 * can veto the run in onPreExecute, exceptions are caught in doInBackground and stored, and
 * onPostExecute then picks onSuccess, onError or both.
 */
package com.solroria.view.framework.handler;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.common.exception.ErrorCode;

import org.apache.http.HttpStatus;

/**
 * 通过 DataCallbackHandler 处理AsyncTask异步执行的回调
 * @param <Params>
 * 	参数说明开始执行后台进程时我们传给其的数据，
 * @param <Progress>
 * 	表示进度，用来更新UI
 * @param <Result>
 * 	表示后台进程执行结果，反馈给UI
 */
public abstract class MAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	
	protected DataCallbackHandler<Params, Progress, Result> handler;
	private AppException e = null;
	protected Context context;
	int errorCount = 0;
	
	public MAsyncTask(DataCallbackHandler<Params, Progress, Result> handler,Context context) {
		if (handler != null) {
			this.handler = handler;
			// Lets the handler's onCanceled and canceled reach this task.
			this.handler.setTask(this);
		}
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		if (handler != null && !handler.onPreExecute()) {
			cancel(true);
		} else {
			super.onPreExecute();
		}
	}

	// 更新UI
	@Override
	protected void onProgressUpdate(Progress... values) {
		if (handler != null) {
			handler.onProgressUpdate(values);
		}
		super.onProgressUpdate(values);
	}

	protected abstract Result doBackground(Params... params);

	protected void setError(AppException e) {
		// The context's class name is the log tag, so context must not be null when an error is
		// recorded.
		Log.e(context.getClass().getSimpleName(), e.getMessage());
		this.e = e;
	}

	@Override
	protected Result doInBackground(Params... params) {
		try {

			return doBackground(params);

		} catch (AppException e) {
			// An HTTP 400 response is rewrapped as e9000, other AppExceptions keep their code, and
			// any other exception becomes e3000.
			if (e.getResponseCode() == HttpStatus.SC_BAD_REQUEST) {
				setError(new AppException(ErrorCode.e9000, e));
			} else {
				setError(e);
			}
		} catch (Exception e) {
			setError(new AppException(ErrorCode.e3000, e));
		}
		return null;
	}

	/**
	 * 在任务继续执行的同时，把中间结果（如本地缓存数据）交给回调的onSuccess（主线程）
	 */
	protected final void post(final Result result) {
		if (handler != null) {
			runOnMain(new Runnable() {
				@Override
				public void run() {
					// Checked when the runnable runs, so a result posted just before a cancel is
					// dropped.
					if (!isCancelled()) {
						handler.onSuccess(result);
					}
				}
			});
		}
	}

	// 此处执行更新UI代码
	@Override
	protected void onPostExecute(Result result) {
		if (handler != null) {
			// A null result with no error still gives onSuccess(null); an exception gives only
			// onError; a non-null result plus an error from setError gives both, with handleFinal
			// running twice.
			if (result != null || e == null) {
				handler.onSuccess(result);
			}
			if (e != null) {
				handler.onError(e);
			}
		}
	}
	
}
