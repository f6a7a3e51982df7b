/*
 * Request wrapper that adds one MQuestion as its data payload to MRequest's fields.
 */
package com.solroria.view.question.model;

import com.solroria.database.model.MRequest;

/**
 * 请求参数
 */
public class MQuestionRequest extends MRequest {

	public MQuestion getData() {
		return data;
	}

	public void setData(MQuestion data) {
		this.data = data;
	}

	private MQuestion data;
	
}
