/*
 * Plain holder for the GROUP BY, HAVING, ORDER BY and LIMIT text of a query; values are stored as
 * given, with no parsing or validation.
 */
package com.solroria.view.framework.page;

/**
 * 查询的分组、排序和分页参数
 */
public class PaginationParameters {
	private String groupBy;
	private String having;
	private String orderBy;
	/** SQL limit，如"20"或"40,20" */
	private String limit;

	public String getGroupBy() {
		return groupBy;
	}

	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}

	public String getHaving() {
		return having;
	}

	public void setHaving(String having) {
		this.having = having;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getLimit() {
		return limit;
	}

	/**
	 * Stored unchecked, so the string's format is the caller's concern.
	 */
	public void setLimit(String limit) {
		this.limit = limit;
	}
}
