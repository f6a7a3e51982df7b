/*
 * Read-only holder for the text of one suggestion.
 */
package com.solroria.view.main.model;

/**
 * 每日建议的一条内容
 */
public class SuggestInfo {
	private String content;

	public String getContent() {
		return content;
	}
}
