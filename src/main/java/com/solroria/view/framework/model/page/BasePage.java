/*
 * Mutable paging state for a list screen: the last loaded page number, the first visible position
 * and the list shown so far, each kept through getters and setters.
 */
package com.solroria.view.framework.model.page;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表界面的分页状态：已加载的页码、列表位置和列表数据
 */
public class BasePage<T> {
	/** 已加载的页码 */
	private int currentPage;
	/** 列表的第一个可见位置 */
	private int currentSelection;
	private List<T> list;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getCurrentSelection() {
		return currentSelection;
	}

	public void setCurrentSelection(int currentSelection) {
		this.currentSelection = currentSelection;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	/**
	 * 保存当前显示的整个列表（调用方传入的是累计后的列表，所以保存其副本而不是追加）
	 */
	public void addList(List<T> list) {
		// Storing a copy means later changes to the caller's list do not alter the saved one; a
		// null argument throws NullPointerException.
		this.list = new ArrayList<T>(list);
	}
}
