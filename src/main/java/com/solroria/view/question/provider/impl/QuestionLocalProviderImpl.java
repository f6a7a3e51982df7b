/*
 * Caches questions in the local table breath_question, one row each holding the question id and
 * the whole MQuestion serialized to JSON with Gson. Reads turn the question_json column back into
 * MQuestion objects, and insertQuestions replaces the whole table with a new list. Adding a reply
 * reads the stored JSON, appends the review to its comment list, then deletes and reinserts that
 * row so the table holds the updated copy.
 */
package com.solroria.view.question.provider.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.provider.BaseDaoProvider;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.question.model.MQuestion;
import com.solroria.view.question.model.MQuestionReview;
import com.solroria.view.question.provider.QuestionLocalProvider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问题本地存储类
 */
public class QuestionLocalProviderImpl
extends BaseDaoProvider<MQuestion>
implements QuestionLocalProvider
{
	private Gson gson;
	private static String TAG = QuestionLocalProviderImpl.class.getSimpleName();
	private static String tableName = "breath_question";
	private static final String orderBy = "create_time desc";
	
	
	public QuestionLocalProviderImpl(Context context) {
		super(context, tableName);
		gson = new Gson();
	}

	@Override
	public List<MQuestion> getLocalQuestionList() throws AppException {
		List<MQuestion> queslist = new ArrayList<MQuestion>();
    	// No ordering is passed, so the list comes back in whatever order the underlying query
    	// yields.
    	List<Map<String, Object>> temp = this.query(tableName, null, null, null);
    	if (temp != null) {
    		for (Map map : temp) {
    			// Only the question_json column is used; the id column exists for lookups and
    			// deletes.
    			String json = map.get("question_json").toString();
    			MQuestion question = gson.fromJson(json, MQuestion.class);
    			Log.i(TAG, "qobj = " + json);
    			queslist.add(question);
    		}
    	}
    	return queslist;
	}

	@Override
	public void deleteQuestionById(String questionid) {
		this.delete(tableName, "id", questionid);
	}

	@Override
	public void insertQuestions(int uid, List<MQuestion> mqlist) {
		// A null list leaves the table untouched, while an empty list clears it and inserts
		// nothing.
		if (mqlist != null) {
    		List<Map<String, String>> params = new ArrayList<Map<String, String>>();
    		// Clearing first makes the new list replace the cache rather than merge with it, so
    		// rows from earlier calls with the same ids are not kept twice.
    		this.deleteAllQuestions();
    		for (MQuestion mq : mqlist) {
    			Map<String, String> data = new HashMap<String, String>();
    			data.put("question_json", gson.toJson(mq));
    			data.put("id", mq.getId());
    			params.add(data);
    		}
    		this.insert(tableName, params);
    	}
	}

	@Override
	public void deleteAllQuestions() {
		this.deleteAll(tableName);
	}

	@Override
	public void insertOneQuestion(MQuestion question) {
		List<Map<String, String>> params = new ArrayList<Map<String, String>>();
		Map<String, String> data = new HashMap<String, String>();
		data.put("question_json", gson.toJson(question));
		data.put("id", question.getId());
		params.add(data);
		this.insert(tableName, params);
	}

	@Override
	public Map<String, Object> getQuestionById(String id) {
		String whereclause = "id=?";
		String[] wherevalues = {id};
		List<Map<String, Object>> temp = this.query(tableName, whereclause, wherevalues, null);
		// Returns the raw row map with its question_json and id columns, not an MQuestion, and
		// null when no row matches.
		return temp != null && temp.size() > 0 ? temp.get(0) : null;
	}

	/**
	 * Logs each question's comment count and id; a question whose comment list is null makes this
	 * throw.
	 */
	private void showlog(List<MQuestion> list)
	{
		for (int index = 0; index < list.size(); index++)
		{
			Log.i(TAG, "size" + index + " = " + list.get(index).getCommentList().size());
			Log.i(TAG, "id = " + list.get(index).getId());
		}
	}
	
	@Override
	public void insertOneReply(String questionid, MQuestionReview review) {
		// If the question is not cached, nothing is changed and the reply is dropped.
		Map<String, Object> qinfo = this.getQuestionById(questionid);
		if (qinfo != null)
		{
			String json = String.valueOf(qinfo.get("question_json"));
			MQuestion mq = JSONUtil.parseJSON(json, MQuestion.class);
			// The comment list read from JSON must be non-null for the append to work.
			mq.getCommentList().add(review);
			List<MQuestion> list;			
			// The three list reads and logs show the cache before the delete, after the delete and
			// after the reinsert.
			list = this.getLocalQuestionList();
			Log.i(TAG, "step1");
			showlog(list);
			// 先删除旧记录，再插入带有新评论的问题
			this.deleteQuestionById(questionid);
			list = this.getLocalQuestionList();
			Log.i(TAG, "step2");
			showlog(list);
			// The reinserted row carries the same id with the new review added to its JSON.
			this.insertOneQuestion(mq);
			list = this.getLocalQuestionList();
			Log.i(TAG, "step3");
			showlog(list);
		}
	}

}
