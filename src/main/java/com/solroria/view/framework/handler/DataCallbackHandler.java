/*
 * Callback that MAsyncTask drives through setTask, onPreExecute and the result methods. Each
 * ending callback calls the optional ITaskHandler's handleFinal and then onHandleFinal, so
 * overrides should call super.
 */
package com.solroria.view.framework.handler;

import com.solroria.view.framework.common.exception.AppException;

public abstract class DataCallbackHandler<Params, Progress, Result> {
	
	private AsyncTask<Params, Progress, Result> task;
	private ITaskHandler handler;

	public DataCallbackHandler(ITaskHandler handler) {
		this.handler = handler;
	}

	public DataCallbackHandler() {
	}

	public boolean onPreExecute() {
		// Returning false makes MAsyncTask cancel the task before it runs.
		return true;
	}

	// 此处执行更新UI代码
	public void onSuccess(Result result) {
		if (handler != null) {
			handler.handleFinal();
		}
		onHandleFinal();
	}

	// 更新UI
	public void onProgressUpdate(Progress... values) {
		
	}

	//error不为空可以做一些处理
	public void onError(AppException e) {
		if (handler != null) {
			handler.handleError(e);
			if (handler != null) {
				handler.handleFinal();
			}
		}
		onHandleFinal();
	}

	public void onCanceled() {
		if (handler != null) {
			handler.handleFinal();
		}
		if(task!=null){
			task.cancel(true);
		}
		onHandleFinal();
	}

	public void setTask(AsyncTask<Params, Progress, Result> task) {
		this.task = task;
	}
	
	public void canceled(boolean mayInterruptIfRunning){
		// Only cancels; unlike onCanceled it fires no final callbacks.
		if(task != null){
			task.cancel(mayInterruptIfRunning);
		}
	}

	public void onHandleFinal() {
		
	}
}
