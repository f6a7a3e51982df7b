/*
 * Generic holder for a response made of an integer state and a List<T> placed directly under
 * result, with no wrapper object between them as MResponse has.
 */
package com.solroria.database.model;

import java.util.List;

/**
 * 列表返回：{"state":1,"result":[...]}
 */
public class MListResponse<T> {
	private int state;
	private List<T> result;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public List<T> getResult() {
		return result;
	}

	public void setResult(List<T> result) {
		this.result = result;
	}
}
