package com.solroria.view.question.provider;

import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.question.model.MQuestion;

import java.util.List;
import java.util.Map;

/**
 * 问题远程数据接口
 */
public interface QuestionRemoteProvider {
	//获取指定用户下的问题列表
	public List<MQuestion> getMyQuestionList(Map<String, String> param) throws AppException;
	//获取公共的问题列表
	public List<MQuestion> getPubQuestionList(Map<String, String> params) throws AppException;
	//获取公共的问题列表
	public List<MQuestion> getQuestionList() throws AppException;
	//添加一条问题到服务器中
	public int insertOneQuestion(MQuestion data) throws AppException;
	//删除一个问题
	public String delQuestion(String questionId) throws AppException;
	//删除留言回复
	public String delQuestionReply(String id) throws AppException;
	//获取一个问题的详细信息，包括所有的回答和评论。
	public MQuestion getQuestionDetail(String questionId) throws AppException;
	//获取指定某一类问题。
	public List<MQuestion> getQuestionCategoryList(Map<String, String> params) throws AppException;
}
