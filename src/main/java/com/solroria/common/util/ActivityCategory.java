/*
 * Lists four screen categories, each tied to a fixed integer code from 0 to 3 that getCode
 * returns.
 */
package com.solroria.common.util;

public enum ActivityCategory {
	MAINACTIVITY(0), ASKACTIVITY(1), SETTINGACTIVITY(2), QUESTIONDETAIL(3);
	private final int code;

	ActivityCategory(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}
}
