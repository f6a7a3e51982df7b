/*
 * Holds one tag's name, aliases string and count as a mutable bean, and gives a JSON string form
 * through JSONUtil.
 */
package com.solroria.view.common.model;

import com.solroria.view.other.util.JSONUtil;

public class MKnowledgeTag {

	private int count;
	private String tagAliases;
	private String tagname;

	@Override
	public String toString() {
		return JSONUtil.beanToJson(this);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTagAliases() {
		return tagAliases;
	}

	public void setTagAliases(String tagAliases) {
		this.tagAliases = tagAliases;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

}
