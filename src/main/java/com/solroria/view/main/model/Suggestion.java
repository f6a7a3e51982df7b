/*
 * Groups a list of SuggestInfo entries under one tag, identified by a part id, tag aliases, tag id
 * and tag name, as a mutable bean.
 */
package com.solroria.view.main.model;

import java.util.LinkedList;

public class Suggestion {
	private String partId;
	private String tagAliases;
	private String tagid;
	private String tagname;
	/**
	 * getList returns the held LinkedList itself, so changes through it affect this object; an
	 * unset list is null.
	 */
	private LinkedList<SuggestInfo> list;
	
	public String getPartId() {
		return partId;
	}
	public void setPartId(String partId) {
		this.partId = partId;
	}
	public String getTagAliases() {
		return tagAliases;
	}
	public void setTagAliases(String tagAliases) {
		this.tagAliases = tagAliases;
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
	public LinkedList<SuggestInfo> getList() {
		return list;
	}
	public void setList(LinkedList<SuggestInfo> list) {
		this.list = list;
	}
	
	
}
