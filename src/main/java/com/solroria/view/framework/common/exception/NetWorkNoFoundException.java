/*
 * AppException preset to ErrorCode.e8000, with that code's description as its message and response
 * code 0.
 */
package com.solroria.view.framework.common.exception;

/**
 * 没有网络
 */
public class NetWorkNoFoundException extends AppException {
	private static final long serialVersionUID = 2817625468216337592L;

	public NetWorkNoFoundException() {
		super(ErrorCode.e8000, ErrorCode.e8000.desc());
	}
}
