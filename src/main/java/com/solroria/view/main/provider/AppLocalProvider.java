/*
 * Local store contract for AppInfo: read the latest saved record, insert a record, or clear the
 * table.
 */
package com.solroria.view.main.provider;

import com.solroria.view.main.model.AppInfo;

public interface AppLocalProvider {
	
	/**
	 * 获取最新数据
	 * @return
	 */
	public AppInfo getLatestAppInfo();
	
	/**
	 * 插入数据
	 * @param appinfo
	 */
	public void insertAppInfo(AppInfo appinfo);
	
	/**
	 * 清空表格记录
	 */
	public void deleteAppInfo();

}
