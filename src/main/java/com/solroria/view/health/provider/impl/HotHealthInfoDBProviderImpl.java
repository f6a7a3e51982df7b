/*
 * Caches the hot topic list in breath_hot_knowledge, one row per entry holding that entry's full
 * Gson JSON, nested knowledge list included. Each non-empty insert wipes the table first, so
 * afterwards the table holds exactly that list; reads rebuild every entry from the JSON column.
 */
package com.solroria.view.health.provider.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.provider.BaseDBProvider;
import com.solroria.view.health.model.MHotHealthInfo;
import com.solroria.view.health.provider.HotHealthInfoDBProvider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *@description: hot 健康资讯
 */
public class HotHealthInfoDBProviderImpl extends BaseDBProvider implements HotHealthInfoDBProvider {
	
	private static String tableName = "breath_hot_knowledge";
	private static String orderBy = "id";
	private String TAG = HotHealthInfoDBProviderImpl.class.getSimpleName();
	private Gson gson = new Gson();
	
	public HotHealthInfoDBProviderImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public List<MHotHealthInfo> getLocalHotKnowledge() {
		List<MHotHealthInfo> klist = new ArrayList<MHotHealthInfo>();
		// No filter and no order are passed, so rows come back in the database's default order.
		List<Map<String, Object>> knowslist = super.query(tableName, null, null, null);
		if (knowslist != null && knowslist.size() > 0) {
			for (Map<String, Object> map : knowslist) {
				String json = map.get("hot_knowledge_json").toString();
				MHotHealthInfo knowledge = gson.fromJson(json, MHotHealthInfo.class);
				Log.i(TAG, "kobj = " + json);
				klist.add(knowledge);
			}
			return klist;
		}else{
			return klist;
		}
	}

	@Override
	public void insertHotInfo(List<MHotHealthInfo> hotList) {
		List<Map<String, String>> params = new ArrayList<Map<String, String>>();
		if (hotList != null && hotList.size() > 0) {
			// The wipe happens only for a non-empty list, so a null or empty fetch leaves the
			// earlier cache in place.
			deleteAllHotInfo();// 清除 所有热点资讯
			for (int i = 0; i < hotList.size(); i++) {
				MHotHealthInfo hotInfo = hotList.get(i);
				Log.i(TAG, hotInfo.toString());
				Map<String, String> param = new HashMap<String, String>();
				// Only this JSON column is filled, so the rows carry nothing else to query by.
				param.put("hot_knowledge_json", gson.toJson(hotInfo));
				params.add(param);
			}
		}
		super.insert(tableName, params);
	}

	@Override
	public void deleteAllHotInfo() {
		super.deleteAll(tableName);
	}

}
