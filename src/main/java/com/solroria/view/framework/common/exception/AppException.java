/*
 * Unchecked exception carrying an error code and an HTTP response code, built through one private
 * constructor that supplies a message from the code when none is given. For example, code 1003
 * with a null message yields the e1003 description, and an unknown code 1234 yields the prefix
 * text followed by 1234.
 */
package com.solroria.view.framework.common.exception;

/**
 * 应用异常（非受检）。errorCode为错误代码（ErrorCode或服务器返回的代码），responseCode为HTTP状态码（没有时为0）。
 * getMessage()总不为null。
 */
public class AppException extends RuntimeException {
	private static final long serialVersionUID = -6343553327347187437L;

	private int errorCode;
	private int responseCode;

	public AppException(String message) {
		// A message-only exception gets code e3000 and response code 0.
		this(0, ErrorCode.e3000.code(), message, null);
	}

	public AppException(int errorCode, String message) {
		this(0, errorCode, message, null);
	}

	public AppException(ErrorCode code, String message) {
		this(0, code.code(), message, null);
	}

	public AppException(ErrorCode code, Throwable cause) {
		this(0, code.code(), null, cause);
	}

	public AppException(int responseCode, int errorCode) {
		this(responseCode, errorCode, null, null);
	}

	/**
	 * @param stack 服务器返回的错误堆栈，作为消息保存
	 */
	public AppException(int responseCode, ErrorCode code, String stack) {
		this(responseCode, code.code(), stack, null);
	}

	private AppException(int responseCode, int errorCode, String message, Throwable cause) {
		// The fallback keeps getMessage non-null even when both message and cause are absent.
		super(message != null ? message : describe(errorCode), cause);
		this.responseCode = responseCode;
		this.errorCode = errorCode;
	}

	private static String describe(int errorCode) {
		ErrorCode code = ErrorCode.of(errorCode);
		// ErrorCode.of returns null for a value that no constant has, so the raw number is shown
		// instead.
		return code != null ? code.desc() : "错误代码：" + errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
