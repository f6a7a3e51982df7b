/*
 * One hot topic entry: a topic id, a preview image and the knowledge items under it;
 * HotHealthInfoDBProviderImpl caches each entry as a single Gson JSON string.
 */
package com.solroria.view.health.model;

import java.util.LinkedList;

/**
 * 
 * hot旅行-健康资讯
 * 
 *
 */
@SuppressWarnings("serial")
public class MHotHealthInfo {
	private String topicid;// 主题id
	private boolean hasOther;
	private String thumbImageUrl ;// 主题预览图
	/**
	 * Declared as LinkedList, so Gson rebuilds a LinkedList when the cached JSON is read back.
	 */
	private LinkedList<MKnowledge> list;//asth,copd列表
	public String getTopicid() {
		return topicid;
	}
	public void setTopicid(String topicid) {
		this.topicid = topicid;
	}
	public boolean isHasOther() {
		return hasOther;
	}
	public void setHasOther(boolean hasOther) {
		this.hasOther = hasOther;
	}
	public String getThumbImageUrl() {
		return thumbImageUrl;
	}
	public void setThumbImageUrl(String thumbImageUrl) {
		this.thumbImageUrl = thumbImageUrl;
	}
	public LinkedList<MKnowledge> getList() {
		return list;
	}
	public void setList(LinkedList<MKnowledge> list) {
		this.list = list;
	}
	
}
