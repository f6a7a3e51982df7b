/*
 * Talks to the server about questions through BaseHttpProvider's requestGet and requestPost, with
 * URLs taken from Configuration for the current context. Most calls parse the JSON reply with
 * JSONUtil into MResponse for lists or ResponseInfo for a single item, and treat only state 1 as
 * success. Any other state, or a reply that parses to null, becomes an AppException carrying that
 * state or e3000. The two delete calls skip parsing and return the raw reply text, with null
 * turned into an empty string.
 */
package com.solroria.view.question.provider.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.common.util.Tools;
import com.solroria.database.model.MResponse;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.common.exception.ErrorCode;
import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.main.model.ResponseInfo;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.question.model.MQuestion;
import com.solroria.view.question.model.MQuestionRequest;
import com.solroria.view.question.provider.QuestionRemoteProvider;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问题远程调用
 */
public class QuestionRemoteProviderImpl
extends BaseHttpProvider
implements QuestionRemoteProvider
{
	private static final String TAG = QuestionRemoteProviderImpl.class.getSimpleName();
	
	public QuestionRemoteProviderImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public List<MQuestion> getQuestionList() throws AppException {
		Map<String, String> param = new HashMap<String, String>();
    	// Paging is fixed at the first page of 20 rows; getPubQuestionList hits the same URL with
    	// paging chosen by the caller.
    	param.put("page", "1");
    	param.put("rows", "20");
    	String json = requestGet(Configuration.getPubQuestionList(mContext), param);
    	MResponse<MQuestion> mresponse = JSONUtil.parseJSON(json, new TypeToken<MResponse<MQuestion>>()
    	{}.getType());
    	// Any state other than 1 counts as failure and is raised as an AppException carrying that
    	// state; a reply that parses to null carries e3000.
    	if (mresponse == null
    			|| mresponse.getState() != 1)
    		throw new AppException(mresponse == null ? ErrorCode.e3000.code() : mresponse.getState(), "\u670d\u52a1\u5668\u5185\u90e8\u9519\u8bef");
    	// The questions sit in the list held by the response's result object, not directly in the
    	// response.
    	return mresponse.getResult().getList();
	}
	
	@Override
	public int insertOneQuestion(MQuestion data) throws AppException {
		MQuestionRequest reqvo = new MQuestionRequest();
		reqvo.setData(data);
		String jsonReq = JSONUtil.beanToJson(reqvo);
		Log.i(TAG, "json str = " + jsonReq);
		//request start
		Map<String, String> params = new HashMap<String, String>();
		// Tools.pojo2Map copies the question's fields into params, and those key-value pairs are
		// the form fields that requestPost sends.
		Tools.pojo2Map(params, data);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			Log.i(TAG, "map key = " + entry.getKey());
			Log.i(TAG, "map value = " + entry.getValue());
		}
		String response = requestPost(Configuration.getPutOnePubQuestionUrl(mContext), params);
		Log.i(TAG, "response = " + response);
		// The reply is parsed only to check its state; the question it may carry is not returned.
		MResponse<MQuestion> mresponse = JSONUtil.parseJSON(response, new TypeToken<MResponse<MQuestion>>()
		{}.getType());
		//request end
		Log.i(TAG, "result state = " + (mresponse == null ? null : mresponse.getState()));
		if (mresponse == null
		|| mresponse.getState() != 1)
		throw new AppException(mresponse == null ? ErrorCode.e3000.code() : mresponse.getState(), "\u65e0\u6cd5\u5b8c\u6210\u5206\u4eab\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5...");
		// Success always returns 1, and failure never returns but throws, so callers see no other
		// value.
		return 1;
	}

	@Override
	public List<MQuestion> getMyQuestionList(Map<String, String> param)
			throws AppException {
		// The caller's map goes out unchanged as the query parameters, so paging and filters come
		// from the caller.
		String json = requestGet(Configuration.getMyQuestionList(mContext), param);
    	MResponse<MQuestion> mresponse = 
    			JSONUtil.parseJSON(json, new TypeToken<MResponse<MQuestion>>(){}.getType());
    	if (mresponse == null
    			|| mresponse.getState() != 1)
    		throw new AppException(mresponse == null ? ErrorCode.e3000.code() : mresponse.getState(), "\u670d\u52a1\u5668\u5185\u90e8\u9519\u8bef");
    	return mresponse.getResult().getList();
	}

	@Override
	public List<MQuestion> getPubQuestionList(Map<String, String> params)
			throws AppException {
		// Uses the same URL as getQuestionList, but with parameters supplied by the caller.
		String json = requestGet(Configuration.getPubQuestionList(mContext), params);
    	MResponse<MQuestion> mresponse = 
    			JSONUtil.parseJSON(json, new TypeToken<MResponse<MQuestion>>(){}.getType());
    	if (mresponse == null
    			|| mresponse.getState() != 1)
    		throw new AppException(mresponse == null ? ErrorCode.e3000.code() : mresponse.getState(), "\u670d\u52a1\u5668\u5185\u90e8\u9519\u8bef");
    	return mresponse.getResult().getList();
	}

	@Override
	public MQuestion getQuestionDetail(String questionId) throws AppException {
		Map<String, String> params = new HashMap<String, String>();
		// The server reads the question under the key questionId.
		params.put("questionId", questionId);
		String json = requestGet(Configuration.getQuestionDetail(mContext), params);
		// Detail replies use ResponseInfo, whose result is the MQuestion itself rather than a
		// list.
		ResponseInfo<MQuestion> mresponse = 
				JSONUtil.parseJSON(json, new TypeToken<ResponseInfo<MQuestion>>(){}.getType());
		if (mresponse == null
		|| mresponse.getState() != 1)
		throw new AppException(mresponse == null ? ErrorCode.e3000.code() : mresponse.getState(), "\u670d\u52a1\u5668\u5185\u90e8\u9519\u8bef");
		return mresponse.getResult();
	}

	@Override
	public List<MQuestion> getQuestionCategoryList(Map<String, String> params)
			throws AppException {
		// Category, paging and any other filters all come from the caller's map.
		String json = requestGet(Configuration.getQuestionCategoryList(mContext), params);
    	MResponse<MQuestion> mresponse = 
    			JSONUtil.parseJSON(json, new TypeToken<MResponse<MQuestion>>(){}.getType());
    	if (mresponse == null
    			|| mresponse.getState() != 1)
    		throw new AppException(mresponse == null ? ErrorCode.e3000.code() : mresponse.getState(), "\u670d\u52a1\u5668\u5185\u90e8\u9519\u8bef");
    	return mresponse.getResult().getList();
	}

	@Override
	public String delQuestion(String questionId) throws AppException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("questionId", questionId);
		// No state check is made here; the raw body is returned for the caller to interpret.
		String json = requestPost(Configuration.getDelQuestionUrl(mContext), params);
		if(json==null)
			json = "";
		return json;
	}

	@Override
	public String delQuestionReply(String replyId) throws AppException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("replyId", replyId);
		// The server reads the reply under the key replyId.
		String json = requestPost(Configuration.getDelReplyUrl(mContext), params);
		if(json==null)
			json = "";
		return json;
	}
	
}
