/*
 * Contract for sending one feedback message and getting a result string back.
 */
package com.solroria.view.me.provider;

public interface FeedbackProvider {
	/**
	 * 添加message意见反馈信息
	 * @param message
	 * */
	public String insertOneFeedbackMsg(String message);
	
}
