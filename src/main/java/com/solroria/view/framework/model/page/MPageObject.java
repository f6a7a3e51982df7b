/*
 * Generic holder for one page of results: the items in content plus total page and item counts,
 * kept as boxed types so a missing key stays null.
 */
package com.solroria.view.framework.model.page;

import java.util.List;

/**
 * 一页数据：{"content":[...],"totalPage":n,"totalNumber":n}
 */
public class MPageObject<T> {
	private List<T> content;
	private Integer totalPage;
	private Long totalNumber;

	public List<T> getContent() {
		return content;
	}

	public void setContent(List<T> content) {
		this.content = content;
	}

	public Integer getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(Integer totalPage) {
		this.totalPage = totalPage;
	}

	public Long getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(Long totalNumber) {
		this.totalNumber = totalNumber;
	}
}
