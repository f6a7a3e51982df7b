/*
 * Checked exception with a fixed message that carries the parsed server error in errorVo, which
 * stays null until setErrorVo is called.
 */
package com.solroria.view.framework.common.exception;

/**
 * 服务器返回了错误状态；errorVo为解析出的错误信息（可能为null）
 */
public class RequestErrorException extends Exception {
	private static final long serialVersionUID = 5163721842317862410L;

	private MError errorVo;

	public RequestErrorException() {
		super("请求错误");
	}

	public MError getErrorVo() {
		return errorVo;
	}

	public void setErrorVo(MError errorVo) {
		this.errorVo = errorVo;
	}
}
