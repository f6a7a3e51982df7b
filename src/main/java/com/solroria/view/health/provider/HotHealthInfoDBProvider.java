/*
 * Local cache contract for hot topic entries; the shown implementation replaces every row on each
 * non-empty insert.
 */
package com.solroria.view.health.provider;

import com.solroria.view.health.model.MHotHealthInfo;

import java.util.List;

/**
 *@description: hot 健康资讯 缓存 接口
 */
public interface HotHealthInfoDBProvider {
	public void insertHotInfo(List<MHotHealthInfo> hotList);
	public List<MHotHealthInfo> getLocalHotKnowledge();
	public void deleteAllHotInfo();
}
