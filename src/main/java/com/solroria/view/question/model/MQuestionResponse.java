/*
 * Response wrapper that adds a list of MQuestion as its data to what MResponse already carries.
 */
package com.solroria.view.question.model;

import com.solroria.database.model.MResponse;

import java.util.List;

/**
 * 返回参数
 */
public class MQuestionResponse extends MResponse{
	
	private List<MQuestion> data;

	public List<MQuestion> getData() {
		return data;
	}

	public void setData(List<MQuestion> data) {
		this.data = data;
	}

}
