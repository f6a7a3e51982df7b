package com.solroria.view.question.provider;

import com.solroria.view.question.model.MQuestionReview;

/**
 * 回复仓储接口
 */
public interface QuestionReplyProvider {
	//提交评价
	public MQuestionReview submitComment(String id, String content);
}
