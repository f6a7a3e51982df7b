/*
 * Holds a paged query in both directions: callers set the columns, needTotal and the inherited
 * group, order and limit strings, and the result rows and total are stored back on the same
 * object.
 */
package com.solroria.view.framework.page;

import java.util.List;

/**
 * 分页查询：查询参数（列、分组、排序、limit）及查询结果
 */
public class Page<T> extends PaginationParameters {
	/** 查询的列，null为全部 */
	private String[] columns;
	/** 是否需要总数 */
	private boolean needTotal;
	private List<T> data;
	private int total;

	public String[] getColumns() {
		return columns;
	}

	public void setColumns(String[] columns) {
		this.columns = columns;
	}

	public boolean isNeedTotal() {
		return needTotal;
	}

	public void setNeedTotal(boolean needTotal) {
		this.needTotal = needTotal;
	}

	public List<T> getData() {
		return data;
	}

	public int getTotal() {
		return total;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	/**
	 * Only this overload sets total; setData(List) leaves the earlier total in place.
	 */
	public void setData(List<T> data, int total) {
		this.data = data;
		this.total = total;
	}
}
