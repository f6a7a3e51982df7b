/*
 * Read-only parallel arrays, read in pairs by index: date[i] goes with level[i].
 */
package com.solroria.view.main.model;

/**
 * 呼吸指数预报：日期与等级(1-6)一一对应
 */
public class BreathItems {
	private String[] date;
	private int[] level;

	public String[] getDate() {
		return date;
	}

	public int[] getLevel() {
		return level;
	}
}
