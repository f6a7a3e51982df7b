package com.solroria.view.question.service;

import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.question.model.MQuestion;
import com.solroria.view.question.model.MQuestionReview;

import java.util.List;

/**
 * Read operations that take a handler report their result through it; insertQuestionList takes no
 * handler and reports nothing.
 */
public interface QuestionService {

	/**
	 * 获取问题列表（先本地，后远程）
	 * @param usertype
	 * @param handle
	 */
	void getQuestionList(String usertype,
			final DataCallbackHandler<Void, Void, List<MQuestion>> handle);
	
	/**
	 * 获取我的问题列表
	 * @param lastdate:选填,第一次请求不需要，以后需要传入上一次请求中最新的一条记录的createDate
	 * @param page：页码
	 * @param rows：每页行数
	 * @param usertype
	 * @param handle
	 */
	void getMyQuestionList(String lastdate,int page, int rows,
			String usertype,final DataCallbackHandler<Void, Void, List<MQuestion>> handle);
	
	/**
	 * 获取公共问题列表
	 * @param lastdate:选填,第一次请求不需要，以后需要传入上一次请求中最新的一条记录的createDate
	 * @param page：页码
	 * @param rows：每页行数
	 * @param usertype
	 * @param handle
	 */
	void getPubQuestionList(String lastdate,int page, int rows,
			String usertype,final DataCallbackHandler<Void, Void, List<MQuestion>> handle);
	
	/**
	 * Stores the given questions in the local store only; nothing is sent to the server and no
	 * handler is notified.
	 */
	void insertQuestionList(List<MQuestion> queslist);

	/**
	 * 插入一条问题到远程
	 * @param question
	 * @param handle
	 * @throws AppException
	 */
	void insertOneQuestion(MQuestion question,
			DataCallbackHandler<Void, Void, MQuestion> handle)
			throws AppException;
	
	/**
	 * 提交回复
	 * @param questionId
	 * @param content
	 * @param handle
	 */
	void submitComment(String questionId,
			String content, DataCallbackHandler<Void, Void, MQuestionReview> handle);
	
	/**
	 * Fetches one question by id from the server; the handler receives that question, or whatever
	 * null the provider returns.
	 */
	void getQuestionDetail(String questionId,
			DataCallbackHandler<Void, Void, MQuestion> handle);
	
	/**
	 * 获取分类问题列表
	 * @param lastdate:选填,第一次请求不需要，以后需要传入上一次请求中最新的一条记录的createDate
	 * @param page：页码
	 * @param rows：每页行数
	 * @param loadtype
	 * @param aliasesId
	 * @param handle
	 */
	void getQuestionCategoryList(String lastdate, int page,
			int rows, String loadtype, String aliasesId,
			DataCallbackHandler<Void, Void, List<MQuestion>> handle);
	
	/**
	 * 删除问题
	 * @param questionId
	 * @param handle
	 */
	void delQuestion(String questionId,
			DataCallbackHandler<Void, Void, String> handle);
	
	/**
	 * 删除回复
	 * @param replyId
	 * @param handle
	 */
	void delReply(String replyId,
			DataCallbackHandler<Void, Void, String> handle);
}
