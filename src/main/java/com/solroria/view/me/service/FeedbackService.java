/*
 * Declares saving one feedback text, with its string result delivered through the callback
 * handler.
 */
package com.solroria.view.me.service;

import com.solroria.view.framework.handler.DataCallbackHandler;

public interface FeedbackService {

	/**
	 * 保存feedback
	 * 
	 * @param fbContent
	 * @param handler
	 */
	void insertOneFeedback(String fbContent,
			DataCallbackHandler<Void, Void, String> handler);
}
