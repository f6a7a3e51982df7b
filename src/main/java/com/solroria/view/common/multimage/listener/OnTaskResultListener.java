/*
 * Callback that receives a task's success flag, message and untyped result object.
 */
package com.solroria.view.common.multimage.listener;

public interface OnTaskResultListener {
	public void onResult(boolean isSuccess, String msg, Object result);
}
