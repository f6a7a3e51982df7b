/*
 * The version is read once at construction and never refreshed; the leading space in toString
 * keeps it apart from the existing user agent.
 */
package com.solroria.view.other.model;

import android.content.Context;

import com.solroria.view.other.util.PhoneUtil;

/**
 * 追加在WebView的UserAgent后面的应用标识，如 " ALS/1.0"
 */
public class WebViewUserAgent {

	private String appVersion;

	public WebViewUserAgent(Context context) {
		appVersion = PhoneUtil.getAppVersion(context);
	}

	@Override
	public String toString() {
		return " ALS/" + appVersion;
	}
}
