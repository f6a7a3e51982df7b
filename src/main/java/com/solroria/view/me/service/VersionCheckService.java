/*
 * Declares a lookup of the latest version record, delivered as an MVersion through the handler.
 */
package com.solroria.view.me.service;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.me.model.MVersion;

public interface VersionCheckService {
	void getLatestVersion(String versionUrl,DataCallbackHandler<Void, Void, MVersion> handler);
}
