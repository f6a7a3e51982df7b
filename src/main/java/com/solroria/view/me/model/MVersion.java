/*
 * Mutable pair of a version string and a download URL; toString prints both in bracketed form,
 * e.g. MVersion [version=1.2, downloadUrl=null].
 */
package com.solroria.view.me.model;

/**
 * 最新版本信息
 */
public class MVersion {

	//版本号
	private String version;
	//下载地址
	private String downloadUrl;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	@Override
	public String toString() {
		return "MVersion [version=" + version + ", downloadUrl=" + downloadUrl + "]";
	}
}
