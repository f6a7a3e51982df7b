/*
 * Serializable holder for a disease tag's id and name; it has setters only, so values are written
 * but not read through this class.
 */
package com.solroria.view.health.model;

import java.io.Serializable;

/**
 * 
 *@description: 疾病类型
 */
public class DeseaseType implements Serializable {

	private static final long serialVersionUID = 4290371541870226610L;
	private String tagId;//疾病标签id
	private String tagName;//疾病名称

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
