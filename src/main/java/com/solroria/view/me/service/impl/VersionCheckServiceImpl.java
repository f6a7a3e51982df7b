/*
 * Fetches the latest version record from the version-check provider inside an MAsyncTask built
 * with the caller's handler. The record is logged and then returned as the task's result.
 */
package com.solroria.view.me.service.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.framework.handler.MAsyncTask;
import com.solroria.view.framework.services.BaseService;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.me.model.MVersion;
import com.solroria.view.me.provider.VersionCheckProvider;
import com.solroria.view.me.service.VersionCheckService;

public class VersionCheckServiceImpl extends BaseService implements
		VersionCheckService {
	private static final String TAG = VersionCheckServiceImpl.class
			.getSimpleName();

	public VersionCheckServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void getLatestVersion(String versionUrl,
			DataCallbackHandler<Void, Void, MVersion> handler) {

		new MAsyncTask<Void, Void, MVersion>(handler, mContext) {

			@Override
			protected MVersion doBackground(Void... params) {

				VersionCheckProvider provider = ProviderFactory
						.getVersionCheckProvider(mContext);
				// The provider is called without arguments. A null result is logged as
				// "latestVersion = null" and passed on unchanged.
				MVersion latestVersion = provider.getLatestVersion();
				Log.i(TAG, "latestVersion = " + latestVersion);
				return latestVersion;
			}
		}.execute();

	}

}
