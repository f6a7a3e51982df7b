/*
 * Generic envelope for a reply: an int state plus a result of type T; the no-argument constructor
 * lets it be built empty and filled through the setters.
 */
package com.solroria.view.main.model;

/**
 * 服务端统一返回 {"state":1,"result":...}
 */
public class ResponseInfo<T> {
	private int state;
	private T result;

	public ResponseInfo() {
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
