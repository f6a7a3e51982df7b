/*
 * Generic holder for a response with an integer state whose items sit one level down, in
 * result.list, reached through the nested Result object.
 */
package com.solroria.database.model;

import java.util.List;

/**
 * 列表返回：{"state":1,"result":{"list":[...]}}
 */
public class MResponse<T> {
	private int state;
	private Result<T> result;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Result<T> getResult() {
		return result;
	}

	public void setResult(Result<T> result) {
		this.result = result;
	}

	/**
	 * Wrapper for the object under result; its list is null until set, so getResult().getList()
	 * can be null even when result itself is present.
	 */
	public static class Result<T> {
		private List<T> list;

		public List<T> getList() {
			return list;
		}

		public void setList(List<T> list) {
			this.list = list;
		}
	}
}
