package com.solroria.view.health.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 
 *@description: 健康指南-知识标签(部位/疾病)
 * 顶层为标签组(groupid 1:一级标签 2:二级标签),组内 subtags 为该级的标签
 */
public class HealthGuide implements Serializable {

	private static final long serialVersionUID = -3317618231426702187L;
	private String groupid;//标签组
	@SerializedName(value = "tagid", alternate = { "lableid" })
	private String tagid;//标签id
	@SerializedName(value = "tagname", alternate = { "lablename" })
	private String tagname;//标签名称
	private int count;//使用次数
	/**
	 * A LinkedList, so that callers can pass the subtags on as a LinkedList extra.
	 */
	private LinkedList<HealthGuide> subtags;//下级标签

	public String getGroupid() {
		return groupid;
	}
	public String getTagid() {
		return tagid;
	}
	public void setTagid(String tagid) {
		this.tagid = tagid;
	}
	public String getTagname() {
		return tagname;
	}
	public void setTagname(String tagname) {
		this.tagname = tagname;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public LinkedList<HealthGuide> getSubtags() {
		return subtags;
	}
}
