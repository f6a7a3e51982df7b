/*
 * Read-only wrapper around a list of MKnowledge items from a response.
 */
package com.solroria.view.health.model;

import java.util.List;

/**
 * 知识列表 返回参数
 */
public class MKnowledgeResponse {

	private List<MKnowledge> list;

	public List<MKnowledge> getList() {
		return list;
	}

}
