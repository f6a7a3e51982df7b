/*
 * Fetches knowledge and hot topic data over HTTP. Each method builds a string parameter map, sends
 * it with requestGet to an endpoint address from Configuration, and parses the JSON reply into a
 * response wrapper whose list it returns. A null parse result turns into a null return, so callers
 * must tell null apart from an empty list. praiseInfo is the exception and hands back the raw
 * reply.
 */
package com.solroria.view.health.provider.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.health.model.MHotHealthInfo;
import com.solroria.view.health.model.MHotKnowledgeResponse;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.health.model.MKnowledgeResponse;
import com.solroria.view.health.provider.HealthNetProvider;
import com.solroria.view.main.model.ResponseListInfo;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.other.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *@description:知识库 网络请求
 */
public class HealthNetProviderImpl extends BaseHttpProvider implements HealthNetProvider {
	private static final String TAG = HealthNetProviderImpl.class.getSimpleName();

	public HealthNetProviderImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public List<MKnowledge> getRemoteKnowledge(String category, int page, int rows) {
		Map<String, String> param = new HashMap<String, String>();
		// The tag is added even when null or empty, unlike the search overload, which drops an
		// empty tag.
		param.put("tagid", category);
		// Paging values go out as decimal strings, e.g. page 2 and rows 10 become "2" and "10".
		param.put("page", "" + page);
		param.put("rows", "" + rows);
		String json = requestGet(Configuration.getHealthList(mContext), param);
		Log.i(TAG, "page = " + page);
		Log.i(TAG, "rows = " + rows);
		Log.i(TAG, "json = " + json);
		MKnowledgeResponse mresponse = JSONUtil.parseJSON(json, MKnowledgeResponse.class);
		
		return mresponse != null ? mresponse.getList() : null;

	}

	@Override
	public List<MKnowledge> getMyKnowledge(int page, int rows) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", "" + page);
		param.put("rows", "" + rows);
		// Same endpoint as the overload below; only the extra searchKey and tagid parameters
		// differ.
		String json = requestGet(Configuration.getKnowledgeList(mContext), param);
		MKnowledgeResponse mresponse = JSONUtil.parseJSON(json, MKnowledgeResponse.class);
		return mresponse != null ? mresponse.getList() : null;
	}

	@Override
	public List<MKnowledge> getMyKnowledge(int page, int rows,
			String tagid,String searchKey) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", "" + page);
		param.put("rows", "" + rows);
		// searchKey is always sent; tagid only when StringUtil.isEmpty reports it as not empty.
		param.put("searchKey", searchKey);
		if (!StringUtil.isEmpty(tagid)) {
			param.put("tagid", tagid);
		}
		String json = requestGet(Configuration.getKnowledgeList(mContext), param);
		MKnowledgeResponse mresponse = JSONUtil.parseJSON(json, MKnowledgeResponse.class);
		return mresponse != null ? mresponse.getList() : null;
	}
	
	@Override
	public String praiseInfo(String indexId) {
		Map<String, String> param=new HashMap<String, String>();
		param.put("indexid", indexId);
		String json = requestGet(Configuration.getPraiseInfo(mContext),param);
		// The reply body is returned unparsed, so the caller has to read the count out of it.
		return json;
	}

	@Override
	public List<MHotHealthInfo> getHotList(String time, int curpage, int rows) {
		Map<String, String> param = new HashMap<String, String>();
		// lastDate is sent only when not blank, so a null or blank time requests the list without
		// that anchor.
		if(!StringUtil.isBlank(time)){
			param.put("lastDate", "" + time);
		}
		param.put("page", "" + curpage);
		param.put("rows", "" + rows);
		String json = requestGet(Configuration.getTopicPublicList(mContext), param);
		MHotKnowledgeResponse mresponse=JSONUtil.parseJSON(json, MHotKnowledgeResponse.class);
		return mresponse != null ? mresponse.getList() : null;
	}

	@Override
	public List<MKnowledge> getHotInfoMoreList(String topicId) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("topicId", topicId);
		String json = requestGet(Configuration.getTopicMoreList(mContext), param);
		// The anonymous TypeToken keeps the MKnowledge element type that a class literal would
		// lose to erasure.
		ResponseListInfo<MKnowledge> mresponse = JSONUtil.parseJSON(json,new TypeToken<ResponseListInfo<MKnowledge>>(){}.getType());
		return mresponse != null ? mresponse.getList() : null;
	}

}
