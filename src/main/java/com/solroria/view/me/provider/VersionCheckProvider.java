/*
 * Contract for asking the server for the newest app version.
 */
package com.solroria.view.me.provider;

import com.solroria.view.me.model.MVersion;

public interface VersionCheckProvider {
	
	/**
	 * 获取最新版本
	 * */
	public MVersion getLatestVersion();
}
