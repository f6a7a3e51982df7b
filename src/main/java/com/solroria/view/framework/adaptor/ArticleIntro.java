/*
 * Plain data holder for an article summary: author name, title, publication time kept as a string,
 * and summary text, each with a getter and setter.
 */
package com.solroria.view.framework.adaptor;

/**
 * 文章简介
 */
public class ArticleIntro {
	private String authorName;
	private String title;
	private String pubtime;
	private String summary;

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
