/*
 * Read-only envelope pairing an int state with a list of T items.
 */
package com.solroria.view.main.model;

import java.util.List;

/**
 * 服务端列表返回 {"state":1,"list":[...]}
 */
public class ResponseListInfo<T> {
	private int state;
	private List<T> list;

	public int getState() {
		return state;
	}

	public List<T> getList() {
		return list;
	}
}
