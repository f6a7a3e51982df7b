/*
 * Keeps the local search history in breath_search_history, read newest first and capped at five
 * rows. getSearchHistoryByContent looks up an existing entry by its text and returns its _id,
 * which updateSearchTime takes to refresh only the time; insertOneSearchRecord adds new entries.
 */
package com.solroria.view.health.provider.impl;

import android.content.ContentValues;
import android.content.Context;

import com.solroria.view.framework.provider.BaseDaoProvider;
import com.solroria.view.health.model.HealthSearchModel;
import com.solroria.view.health.provider.HealthSearchProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HealthSearchProviderImpl extends BaseDaoProvider<HealthSearchModel> implements HealthSearchProvider{
	
	private static String tableName="breath_search_history";
	/**
	 * Ordering works on the stored lastQueryTime values, so they must compare in time order.
	 */
	private static final String orderBy = "lastQueryTime desc";
	
	public HealthSearchProviderImpl(Context context) {
		super(context,tableName);
	}

	@Override
	public List<HealthSearchModel> getSearchHistory() {
		
		List<HealthSearchModel> list = new ArrayList<HealthSearchModel>();
		
		// An empty where clause and no arguments select all rows; "5" caps the result.
		List<Map<String, Object>> rows = super.query(tableName, "", new String[]{}, orderBy, "5");
		
		if (rows == null || rows.size() == 0) {
			return list;
		}
		
		for (Map<String, Object> row : rows) {
			HealthSearchModel model = new HealthSearchModel();
			// Only _id and searchText are copied; lastQueryTime stays null in the returned models.
			model.set_id(Integer.parseInt(row.get("_id").toString()));
			model.setSearchText(row.get("searchText").toString());
			list.add(model);
		}
		
		return list;
	}

	@Override
	public HealthSearchModel getSearchHistoryByContent(String content) {
		List<Map<String, Object>> rows = super.query(tableName, "searchText=?", new String[]{content}, orderBy, "5");
		
		if (rows == null || rows.size() == 0) {
			return null;
		}
		
		HealthSearchModel model = new HealthSearchModel(); 
		
		// Every matching row has that same text. The _id is kept so updateSearchTime can find the
		// row.
		for (Map row : rows) {
			// The last assignment wins, so under lastQueryTime desc the result is the oldest of up
			// to five matches.
			model.set_id(Integer.parseInt(row.get("_id").toString()));
			model.setSearchText(row.get("searchText").toString());
		}
		
		return model;
	}

	@Override
	public void delAllHistory() {
		super.deleteAll(tableName);
	}

	@Override
	public void delOneHistory(String _id) {
		super.delete(tableName, "_id=?", new String[]{_id});
	}

	@Override
	public void insertOneSearchRecord(HealthSearchModel model) {
		if (null == model) {
			return;
		}
		super.insert(tableName, model);
	}

	@Override
	public void updateSearchTime(Integer _id, String lasttime) {
		ContentValues values = new ContentValues();
		values.put("lastQueryTime", lasttime);
		// _id must not be null, since it is turned into the bound argument with toString.
		super.update(tableName, values,"_id=?" ,new String[] { _id.toString() });
	}

}
