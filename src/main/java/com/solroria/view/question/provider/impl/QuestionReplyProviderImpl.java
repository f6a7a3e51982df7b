/*
 * Posts a comment on a question to the server, sending the question id and text as form fields,
 * and returns the MQuestionReview held in the reply's result. Failures do not propagate: an
 * AppException from the request is logged with its error code, its message is shown as a long
 * toast, and null is returned.
 */
package com.solroria.view.question.provider.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.main.model.ResponseInfo;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.question.model.MQuestionReview;
import com.solroria.view.question.provider.QuestionReplyProvider;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 问题回复仓储接口实现
 */
public class QuestionReplyProviderImpl
extends BaseHttpProvider
implements QuestionReplyProvider
{
	private static final String TAG = QuestionReplyProviderImpl.class.getSimpleName();

	public QuestionReplyProviderImpl (Context mContext) {
		super(mContext);
	}

	@Override
	public MQuestionReview submitComment(String id, String content) {
		Map<String, String> param = new HashMap<String, String>();
		// Stays null when the request throws, when the reply parses to null, or when the reply
		// carries no result.
		MQuestionReview result = null;
		param.put("questionId", id);
		param.put("content", content);
		String json;
		try {
			json = requestPost(Configuration.getQuestionCommentSubmit(mContext), param);
			Log.i(TAG, "response = " + json);
			ResponseInfo<MQuestionReview> mresponse = 
					JSONUtil.parseJSON(json, new TypeToken<ResponseInfo<MQuestionReview>>(){}.getType());
			// The state field is not checked here; whatever result the parsed reply holds is
			// returned.
			if (mresponse != null)
			{
				Log.i(TAG, "mresponse = " + mresponse.getResult());
				result = mresponse.getResult();
			}
			else
			Log.i(TAG, "MQuestionReview = " + result);
		} catch (AppException e) {
			int errcode = e.getErrorCode();
			Log.e(TAG, "errcode = " + errcode);
			// 在后台线程中调用，提示交给主线程显示
			ToastUtil.showMessageLong(mContext, e.getMessage());
		}
		return result;
	}

}
