/*
 * Caches a tag list in the local table breath_all_tag_list via BaseDaoProvider. Each tag is one
 * row, holding its id in a tagid column and the serialised object in tag_json. Reading parses
 * every tag_json back into a HealthGuide, and inserting replaces the table's contents.
 */
package com.solroria.view.tag.provider.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.provider.BaseDaoProvider;
import com.solroria.view.health.model.HealthGuide;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.tag.provider.SysKnowledgeTagLocalProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysKnowledgeTagLocalProviderImpl extends
		BaseDaoProvider<HealthGuide> implements SysKnowledgeTagLocalProvider {
	private static final String TAG = SysKnowledgeTagLocalProviderImpl.class
			.getSimpleName();

	private static final String tableName = "breath_all_tag_list";

	public SysKnowledgeTagLocalProviderImpl(Context context) {
		super(context, tableName);
	}

	@Override
	public List<HealthGuide> getAllLocalKnowledgeTags() {
		List<HealthGuide> klist = new ArrayList<HealthGuide>();
		List<Map<String, Object>> taglist = super.query(tableName, null, null,
				null);
		// Returns an empty list, never null, when the table has no rows.
		if (taglist != null && taglist.size() > 0) {
			for (Map map : taglist) {
				String json = map.get("tag_json").toString();
				HealthGuide knowledge = JSONUtil.parseJSON(json,
						HealthGuide.class);
				klist.add(knowledge);
			}
			return klist;
		}
		return klist;
	}

	@Override
	public void insertKnowledgeTags(List<HealthGuide> list) {
		List<Map<String, String>> params = new ArrayList<Map<String, String>>();
		if (list != null && list.size() > 0) {
			// Only a non-empty list clears the old rows; for null or empty input nothing is
			// deleted and an empty row list is inserted.
			deleteAllKnowledgeTags();
			for (HealthGuide tag : list) {
				Map<String, String> param = new HashMap<String, String>();
				// The id column here is tagid, whereas MyKnowledgeLocalProviderImpl uses labelid.
				param.put("tagid", tag.getTagid());
				param.put("tag_json", JSONUtil.beanToJson(tag));
				params.add(param);
			}
		}
		Log.d(TAG, "insert list = " + list);
		super.insert(tableName, params);
	}

	@Override
	public void deleteAllKnowledgeTags() {
		super.deleteAll(tableName);
	}

}
