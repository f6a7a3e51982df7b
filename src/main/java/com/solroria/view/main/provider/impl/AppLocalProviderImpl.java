/*
 * Caches an AppInfo locally as Gson JSON in the indexjson column of the table named by tableName.
 * insertAppInfo clears that table before writing, and getLatestAppInfo parses the last row its
 * query returns.
 */
package com.solroria.view.main.provider.impl;

import android.content.Context;

import com.solroria.view.framework.provider.BaseDaoProvider;
import com.solroria.view.main.model.AppInfo;
import com.solroria.view.main.provider.AppLocalProvider;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLocalProviderImpl extends BaseDaoProvider<AppInfo> implements AppLocalProvider {

	public static String tableName = "breath_index";
	public static String orderBy = "id";
	/**
	 * One Gson instance is shared by all instances and used for both serialising and parsing.
	 */
	public static Gson gson = new Gson();
	
	public AppLocalProviderImpl(Context mContext) {
		super(mContext, tableName);
	}

	@Override
	public AppInfo getLatestAppInfo() {
		AppInfo appinfo = null;
		String json =  "";
		List<Map<String, Object>> temp = super.query(tableName, null, null,
				orderBy);
		if (temp != null) {
			// Each row overwrites appinfo, so the result is the last row of the id-ordered list;
			// no rows or a null result yields null.
			for (Map<String, Object> p : temp) {
				// A null column becomes "", which Gson.fromJson turns into null instead of
				// throwing.
				json = (p.get("indexjson") == null ? "" : p.get("indexjson")
						.toString());
				appinfo = gson.fromJson(json, AppInfo.class);
			}
			return appinfo;
		} else {
			return appinfo;
		}
	}

	@Override
	public void insertAppInfo(AppInfo appinfo) {
		if(appinfo != null){
			//先清再插
			deleteAppInfo();
			Map<String, String> params = new HashMap<String, String>();
			String json = gson.toJson(appinfo);
			params.put("indexjson", json);
			super.insert(tableName, params);
		}
		
	}

	@Override
	public void deleteAppInfo() {
		super.deleteAll(tableName);

	}

}
