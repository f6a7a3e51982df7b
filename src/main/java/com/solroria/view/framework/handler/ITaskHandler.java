/*
 * Receives task errors and a final call after each success, error or cancel.
 */
package com.solroria.view.framework.handler;

import com.solroria.view.framework.common.exception.AppException;

public interface ITaskHandler {

	void handleFinal();

	void handleError(AppException e);
}
