/*
 * Read-only wrapper around a list of MHotHealthInfo items from a response.
 */
package com.solroria.view.health.model;

import java.util.List;

/**
 * hot 健康资讯 主题列表 返回参数
 */
public class MHotKnowledgeResponse {

	private List<MHotHealthInfo> list;

	public List<MHotHealthInfo> getList() {
		return list;
	}

}
