/*
 * Mutable bean for one share: title, description, link URL, image URL and the wxType string; the
 * setters store values as given, with no checks.
 */
package com.solroria.view.other.share.model;

/**
 * 分享的内容
 */
public class ShareMessage {

	private String title;

	private String description;

	private String url;

	/**
	 * Only a URL string; nothing here loads or checks it.
	 */
	private String imageUrl;

	/** 微信分享的类型，用作请求标识的前缀 */
	private String wxType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getWxType() {
		return wxType;
	}

	public void setWxType(String wxType) {
		this.wxType = wxType;
	}
}
