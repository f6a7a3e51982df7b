/*
 * Read-only holder for a title, description, URL and image URL; there are no setters, so the
 * values come in from outside this class.
 */
package com.solroria.view.other.model;

/**
 * 网页通过 injs.getWebParam(json) 传给应用的参数
 */
public class WebViewDaJiaParam {

	private String title;

	private String description;

	private String url;

	private String imageUrl;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
