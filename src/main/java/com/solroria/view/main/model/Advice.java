/*
 * Read-only holder for one advice text and its colour level, both set from outside.
 */
package com.solroria.view.main.model;

/**
 * 生活建议内容
 */
public class Advice {
	private String content;
	private int colorLevel;

	public String getContent() {
		return content;
	}

	public int getColorLevel() {
		return colorLevel;
	}
}
