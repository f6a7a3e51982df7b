/*
 * Unchecked exception for failures in creating or upgrading the database, with a message and an
 * optional cause.
 */
package com.solroria.view.framework.common.exception;

/**
 * 数据库创建或升级出错
 */
public class MDatabaseInitException extends RuntimeException {
	private static final long serialVersionUID = -1207460232735349566L;

	public MDatabaseInitException(String message) {
		super(message);
	}

	public MDatabaseInitException(String message, Throwable cause) {
		super(message, cause);
	}
}
