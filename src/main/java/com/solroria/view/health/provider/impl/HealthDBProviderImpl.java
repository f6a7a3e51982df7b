/*
 * Caches knowledge items in the breath_knowledge table, one row per item holding its tag and its
 * full Gson JSON. A write clears the rows of a tag before adding the new batch; reads return every
 * item or only those of one tag, rebuilt solely from the JSON column.
 */
package com.solroria.view.health.provider.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.provider.BaseDaoProvider;
import com.solroria.view.health.model.HealthCategory;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.health.provider.HealthDBProvider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@description: 知识库 数据缓存
 */
public class HealthDBProviderImpl extends BaseDaoProvider<HealthCategory> implements HealthDBProvider{
	/**
	 * Logs go out under BaseDaoProvider's simple name, not this class's.
	 */
	private static final String TAG = BaseDaoProvider.class.getSimpleName();
	private static String tableName = "breath_knowledge";
	private Gson gson = new Gson();
	
	public HealthDBProviderImpl(Context context) {
		super(context,tableName);
	}

	@Override
	public List<MKnowledge> getLocalKnowledge(String tagid) {
		Log.i(TAG, "category here");
		List<MKnowledge> klist = new ArrayList<MKnowledge>();
		String whereClause = null;
		String[] whereValues = null;
		// A null or empty tagid leaves the query unfiltered, so every cached item comes back.
		if (tagid != null && !"".equals(tagid)) {
			whereClause = "tagid=?";
			whereValues = new String[] { tagid };
		}
		
		List<Map<String, Object>> knowslist = super.query(tableName, whereClause, whereValues, null);
		if (knowslist != null && knowslist.size() > 0) {
			for (Map<String, Object> map : knowslist) {
				// Each row is expected to hold knowledge_json; the tagid and islocal columns don't
				// reach the rebuilt object.
				String json = map.get("knowledge_json").toString();
				MKnowledge knowledge = gson.fromJson(json, MKnowledge.class);
				Log.i(TAG, "kobj = " + json);
				klist.add(knowledge);
			}
			return klist;
		}else{
			return klist;
		}
	}

	@Override
	public void insertKnowledges(List<MKnowledge> knowledges) {
		List<Map<String, String>> params = new ArrayList<Map<String, String>>();
		if (knowledges != null && knowledges.size() > 0) {
			// Only the first item's tag is cleared, so a batch is treated as one tag; items of
			// other tags are added beside their old rows.
			deleteKnowledgeByCategory(knowledges.get(0).getTagid());
			for (int i = 0; i < knowledges.size(); i++) {
				MKnowledge knowledge = knowledges.get(i);
				Log.i(TAG, knowledge.toString());
				Map<String, String> param = new HashMap<String, String>();
				param.put("tagid", knowledge.getTagid());
				param.put("knowledge_json", gson.toJson(knowledge));
				// The column is always "1", independent of the object's islocal field inside the
				// JSON.
				param.put("islocal", "1");
				Log.i(TAG, "db insert = " + param.toString());
				params.add(param);
			}
		}
		super.insert(tableName, params);
	}

	@Override
	public void deleteAllKnowledges() {
		super.deleteAll(tableName);
	}
	
	public void deleteKnowledgeByCategory(String id) {
		super.delete(tableName, "tagid", id);
	}

}
