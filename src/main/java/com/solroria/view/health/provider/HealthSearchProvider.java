package com.solroria.view.health.provider;

import com.solroria.view.health.model.HealthSearchModel;

import java.util.List;

/**
 *@description: 知识库搜索历史 数据缓存接口
 */
public interface HealthSearchProvider {
	
	/**
	 * 获取搜索历史数据 5条limit 按时间倒序
	 * @return
	 */
	public List<HealthSearchModel> getSearchHistory();
	
	/**
	 * 根据内容获取搜索历史 数据 5条limit 按时间倒序
	 * @param content
	 * @return
	 */
	public HealthSearchModel getSearchHistoryByContent(String content);
	
	/**
	 * 删除所有搜索历史数据
	 */
	public void delAllHistory();
	
	/**
	 * 删除单条搜索历史数据
	 * @param _id
	 */
	public void delOneHistory(String _id);
	
	//插入一条搜索记录
	public void insertOneSearchRecord(HealthSearchModel model);
	
	//修改一条搜索记录 仅修改时间
	public void updateSearchTime(Integer _id,String lastTime);
}
