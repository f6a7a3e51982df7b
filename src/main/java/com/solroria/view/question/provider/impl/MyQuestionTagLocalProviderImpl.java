/*
 * Keeps the user's question tags in the local table breath_my_question_tag, one row per tag id
 * plus a count, through BaseDaoProvider's query, insert and delete helpers. Reads turn each row
 * into a HealthGuide and take the display name from TagConfiguration by tag id, not from the
 * table. Counts are written as strings and parsed back with Integer.parseInt.
 */
package com.solroria.view.question.provider.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.common.config.TagConfiguration;
import com.solroria.view.framework.provider.BaseDaoProvider;
import com.solroria.view.health.model.HealthGuide;
import com.solroria.view.question.provider.MyQuestionTagLocalProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问题标签本地存储类
 */
public class MyQuestionTagLocalProviderImpl
extends BaseDaoProvider<HealthGuide>
implements MyQuestionTagLocalProvider
{
	private static final String TAG = MyQuestionTagLocalProviderImpl.class.getSimpleName();
	private static final String tableName = "breath_my_question_tag";
	
	public MyQuestionTagLocalProviderImpl(Context context) {
		super(context, tableName);
	}
	
	@Override
	public List<HealthGuide> getLocalQuestionTag() {
		List<HealthGuide> knowledgeList = new ArrayList<HealthGuide>();
		List<Map<String, Object>> list
		 		= this.query(tableName, null, null, "count desc");
		if (list != null && list.size() > 0) {
			for (Map<String, Object> value : list) {
				HealthGuide tag = new HealthGuide();
				String tagAliases = (String)value.get("tagid");
				Log.d(TAG, "tagAliases = " + tagAliases);
				// The tag name is not stored in the table; it is looked up from TagConfiguration
				// each time the tags are read.
				String labelname = TagConfiguration.getTagName(this.mContext,tagAliases);
				// The count column is read as a String, and a value that is not a whole number
				// makes parseInt throw NumberFormatException.
				int count = Integer.parseInt((String)value.get("count"));
				tag.setTagid(tagAliases);
				tag.setTagname(labelname);
				tag.setCount(count);
				knowledgeList.add(tag);
			}
		}
		return knowledgeList;
	}

	@Override
	public void deleteAllQuestionTags() {
		this.deleteAll(tableName);
	}

	@Override
	public void insertOneQuestionTag(String tagid, int count) {
		List<Map<String, String>> params;
		params = new ArrayList<Map<String, String>>();
		// A null or empty tag id adds no row, so insert still runs but with an empty list.
		if (tagid != null && !"".equals(tagid)) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("tagid", tagid);
			param.put("count", String.valueOf(count));
			params.add(param);
		}
		this.insert(tableName, params);
	}

	@Override
	public void deleteQuestionTagById(String tagid) {
		this.delete(tableName, "tagid", tagid);
	}

	@Override
	public HealthGuide getQuestionTagById(String tagid) {
		HealthGuide tag = null;
		String whereclause = "tagid=?";
		String[] wherevalues = new String[]{tagid};
		Log.i(TAG, "tagid = " + tagid);
		// Only the first matching row is used, and with no match the method returns null.
		List<Map<String, Object>> temp = this.query(tableName, whereclause, wherevalues, null);
		Log.i(TAG, String.valueOf(temp));
		if (temp != null && temp.size() > 0) {
			Map<String, Object> value = temp.get(0);
			tag = new HealthGuide();
			String lid = (String) value.get("tagid");
			// The name is looked up with the argument rather than the row's tagid; the two are
			// equal because the where clause matched on it.
			String lname = TagConfiguration.getTagName(mContext,tagid);
			int count = Integer.parseInt((String)value.get("count"));
			tag.setTagid(lid);
			tag.setTagname(lname);
			tag.setCount(count);
		}
		return tag;
	}

}
