/*
 * One row of the search history table used by HealthSearchProviderImpl, keyed by _id.
 */
package com.solroria.view.health.model;

/**
 * 互联网+呼吸查询历史记录
 */

public class HealthSearchModel {
	
	private Integer _id;
	private String searchText;
	/**
	 * Drives the newest-first ordering; rows read back by HealthSearchProviderImpl leave it null.
	 */
	private String lastQueryTime;
	
	public Integer get_id() {
		return _id;
	}
	public void set_id(Integer _id) {
		this._id = _id;
	}
	public String getSearchText() {
		return searchText;
	}
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
	public String getLastQueryTime() {
		return lastQueryTime;
	}
	public void setLastQueryTime(String lastQueryTime) {
		this.lastQueryTime = lastQueryTime;
	}
	
}
