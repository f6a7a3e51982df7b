/*
 * Runs a paged knowledge search against the same list endpoint that
 * HealthNetProviderImpl.getRemoteKnowledge uses, returning the whole page object rather than only
 * its list.
 */
package com.solroria.view.health.provider.impl;

import android.content.Context;

import com.solroria.view.framework.model.page.MPageObject;
import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.health.provider.HealthSearchRemoteProvider;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.other.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class HealthSearchRemoteProviderImpl extends BaseHttpProvider implements HealthSearchRemoteProvider {

	public HealthSearchRemoteProviderImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public MPageObject<MKnowledge> getSearchHealth(Integer page,Integer count,String tagid,String content) {
		
		Map<String, String> param = new HashMap<String, String>();
		// String.valueOf turns a null page or count into the text "null" instead of failing.
		param.put("page", String.valueOf(page));
		param.put("rows", String.valueOf(count));
		param.put("searchKey", content);
		// searchKey is always sent; tagid only when StringUtil.isBlank reports it as not blank.
		if (!StringUtil.isBlank(tagid)) {
			param.put("tagid", tagid);
		}
		
		String json = requestGet(Configuration.getHealthList(mContext), param);
		
		Type typeToken = new TypeToken<MPageObject<MKnowledge>>(){}.getType();
		
		MPageObject<MKnowledge> mresponse = JSONUtil.parseJSON(json,typeToken);
		
		// May be null when parsing yields nothing, so the caller must check it.
		return mresponse;
	}

}
