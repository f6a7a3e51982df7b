/*
 * Holder for the error body returned by the server, with a code, a message and a stack text; the
 * code is boxed so it stays null when absent.
 */
package com.solroria.view.framework.common.exception;

/**
 * 服务器返回的错误信息：{"errorCode":int,"errorMessage":"...","errorStack":"..."}
 */
public class MError {
	private Integer errorCode;
	private String errorMessage;
	private String errorStack;

	public Integer getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorStack() {
		return errorStack;
	}

	public void setErrorStack(String errorStack) {
		this.errorStack = errorStack;
	}

	@Override
	public String toString() {
		// Leaves errorStack out of the text.
		return "MError [errorCode=" + errorCode + ", errorMessage=" + errorMessage + "]";
	}
}
