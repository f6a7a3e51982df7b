package com.solroria.view.health.provider;

import com.solroria.view.health.model.MKnowledge;

import java.util.List;

/**
 *@description: 知识库 数据缓存 接口
 */
public interface HealthDBProvider {
	//插入多条数据
	public void insertKnowledges(List<MKnowledge> knowledges);
	//获取所有数据
	public List<MKnowledge> getLocalKnowledge(String category);
	//删除所有数据
	public void deleteAllKnowledges();
}
