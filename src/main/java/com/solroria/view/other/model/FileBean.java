/*
 * Serializable record for one downloaded file; isSuccess starts false until a caller sets it after
 * the download.
 */
package com.solroria.view.other.model;

import java.io.Serializable;

/**
 * 文件下载实体
 */
public class FileBean implements Serializable {

	private static final long serialVersionUID = 4974805824341881762L;

	public String fileID;//文件ID
	public String filePath;//文件路径
	public Integer fileType;//文件类型
	public int length;//长度
	public boolean isSuccess = false;//是否下载成功
}
