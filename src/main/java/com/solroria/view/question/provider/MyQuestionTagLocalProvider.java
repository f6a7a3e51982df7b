package com.solroria.view.question.provider;

import com.solroria.view.health.model.HealthGuide;

import java.util.List;

/**
 * 问题标签本地存储接口
 *
 */
public interface MyQuestionTagLocalProvider {
	//获取本地保存的问题标签列表
	public List<HealthGuide> getLocalQuestionTag();
	//清空本地保存的问题标签列表
	public void deleteAllQuestionTags();
	//添加一个问题标签
	public void insertOneQuestionTag(String tagid, int count);
	//删除一个问题标签
	public void deleteQuestionTagById(String tagid);
	//按照标签id查询出相应的问题标签
	public HealthGuide getQuestionTagById(String tagid);
}
