package com.solroria.view.other.view.webview.manager.def;

/**
 * 网页可调用的JavaScript接口（注册名为"injs"）
 */
public abstract class DefaultInJavaScript {

	/**
	 * 网页传来摘要
	 */
	public abstract void getWebDesc(String desc);

	/**
	 * 网页传来参数（JSON）
	 */
	public abstract void getWebParam(String json);
}
