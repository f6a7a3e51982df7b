/*
 * Holder for one message's text, fixed once the constructor sets it.
 */
package com.solroria.view.me.ui;

/**
 * 个人消息列表的一条消息
 */
public class MyMsgList {

	//消息内容
	private String content;

	public MyMsgList(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
