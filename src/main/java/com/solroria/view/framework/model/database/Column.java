/*
 * Plain holder for one column's settings as read from database.xml: name, SQLite type defaulting
 * to TEXT, length, size, description, and the PK, FK and MK flags. Numeric fields start at 0 and
 * the three flags at false until set.
 */
package com.solroria.view.framework.model.database;

/**
 * Column information, read from the column nodes of database.xml.
 */
public class Column {
	private String name;
	/** SQLite type, TEXT by default */
	private String type = "TEXT";
	private int length;
	private int size;
	private String desc;
	private boolean PK;
	private boolean FK;
	private boolean MK;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public boolean isPK() {
		return PK;
	}
	public void setPK(boolean pK) {
		PK = pK;
	}
	public boolean isFK() {
		return FK;
	}
	public void setFK(boolean fK) {
		FK = fK;
	}
	public boolean isMK() {
		return MK;
	}
	public void setMK(boolean mK) {
		MK = mK;
	}
}
