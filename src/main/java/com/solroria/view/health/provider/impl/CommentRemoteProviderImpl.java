/*
 * Submits a comment by sending the item id and text as GET parameters to the comment endpoint,
 * then unwraps the CommentResult from the ResponseInfo envelope.
 */
package com.solroria.view.health.provider.impl;

import android.content.Context;

import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.health.model.CommentResult;
import com.solroria.view.health.provider.CommentRemoteProvider;
import com.solroria.view.main.model.ResponseInfo;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.util.JSONUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class CommentRemoteProviderImpl extends BaseHttpProvider implements CommentRemoteProvider {

	public CommentRemoteProviderImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public CommentResult submitComment(String indexid, String context) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("indexid", indexid);
		// The text goes out under the key "context", whatever the interface calls the parameter.
		param.put("context", context);
		String json = requestGet(Configuration.getCommentSubmit(mContext), param);
		ResponseInfo<CommentResult> mresponse = JSONUtil.parseJSON(json, new TypeToken<ResponseInfo<CommentResult>>(){}.getType());
		// Returns null whenever parsing yields no envelope, so callers must check for null.
		return mresponse != null ? mresponse.getResult() : null;
	}

}
