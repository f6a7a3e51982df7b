/*
 * Holds one attached image's path in filePath, with a plain getter and setter.
 */
package com.solroria.common.util;

/**
 * 附件（图片）：filePath为图片地址
 */
public class MAttachment {
	private String filePath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
