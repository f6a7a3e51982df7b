package com.solroria.view.question.provider;

import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.question.model.MQuestion;
import com.solroria.view.question.model.MQuestionReview;

import java.util.List;
import java.util.Map;

/**
 * 问题本地存储接口
 * 
 */
public interface QuestionLocalProvider {
	//获取本地保存的问题列表
	public List<MQuestion> getLocalQuestionList() throws AppException;
	//清空本地保存的问题列表
	public void deleteAllQuestions();
	//插入一个提问
	public void insertOneQuestion(MQuestion question);
	//插入一组问题
	public void insertQuestions(int uid, List<MQuestion> mqlist);
	//按一个问题id删除问题
	public void deleteQuestionById(String questionid);
	//按照一个问题id查出问题
	public Map<String, Object> getQuestionById(String id);
	//向一个问题插入一条评论
	public void insertOneReply(String questionid, MQuestionReview review);
}
