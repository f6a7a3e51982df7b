/*
 * Loads home-screen app info and index descriptions on a background MAsyncTask, combining a local
 * provider cache with a remote provider. Each method may first post the cached value, then fetch
 * from the network, save a non-null fresh value to the local store, and return it as the task
 * result to the handler. The userLocal and userNet flags pick which sources are tried.
 */
package com.solroria.view.main.service.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.framework.handler.MAsyncTask;
import com.solroria.view.framework.services.BaseService;
import com.solroria.view.main.model.AppInfo;
import com.solroria.view.main.model.BreathIndexDesc;
import com.solroria.view.main.provider.AppLocalProvider;
import com.solroria.view.main.provider.AppRemoteProvider;
import com.solroria.view.main.provider.BreathIndexDescLocalProvider;
import com.solroria.view.main.provider.BreathIndexDescRemoteProvider;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.main.service.AppService;
import com.solroria.view.other.Constants;

/**
 * @ClassName: AppServiceImpl
 * @description: 应用信息服务实现
 */
public class AppServiceImpl extends BaseService implements AppService {

	public AppServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void getIndexAppInfo(final String uid, final String longitude,
			final String latitude, final String province, final String cityname, final String district,
			final boolean userLocal, final boolean userNet, final int isLocation, DataCallbackHandler<Void, Void, AppInfo> handler) {
		new MAsyncTask<Void, Void, AppInfo>(handler, mContext) {
			protected AppInfo doBackground(Void... params) {
				AppInfo appinfo = null;
				AppLocalProvider appLocalProvider = ProviderFactory
						.getAppLocalProvider(mContext);
				// 是否加载本地数据（先加载本地后加载网络）
				if (userLocal) {
					Log.d("appservice","加载本地");
					appinfo = appLocalProvider.getLatestAppInfo();
					if (appinfo != null && appinfo.getRhealthIndex() != null) {
						appinfo.setLoadType(Constants.LOAD_TYPE_LOCAL);
						post(appinfo);
					}
				}
				// 是否加载网络数据
				if (userNet) {
					Log.d("appservice","加载网络");
					AppRemoteProvider appRemoteProvider = ProviderFactory
							.getAppRemoteProvider(mContext);
					// When userNet is true the returned value is the remote one, replacing any
					// local value even if the remote call gives null; only a non-null result is
					// tagged LOAD_TYPE_NET and written locally.
					appinfo = appRemoteProvider.getAppInfo(longitude,
							latitude, province, cityname, district,isLocation);
					if (appinfo != null) {
						appinfo.setLoadType(Constants.LOAD_TYPE_NET);
						appLocalProvider.insertAppInfo(appinfo);
					}
				}

				return appinfo;
			}

		}.execute();
	}

	@Override
	public void getBreathIndexDesc(final boolean userLocal,final boolean userNet,
			DataCallbackHandler<Void, Void, BreathIndexDesc> handler) {
		new MAsyncTask<Void, Void, BreathIndexDesc>(handler, mContext) {

			@Override
			protected BreathIndexDesc doBackground(Void... params) {
				BreathIndexDesc info = null;
				BreathIndexDescLocalProvider localProvider = ProviderFactory
						.getBreathIndexDescLocalProvider(mContext);
				if (userLocal) {
					Log.d("speciy desc", "加载本地");
					info = localProvider.getLatestBreathIndexDesc();
					if (info != null) {
						post(info);
					}
				}
				// The network is also tried whenever info is still null, that is when userLocal
				// was false or the local lookup found nothing; so userLocal=false with
				// userNet=false still reaches the server.
				if (userNet || (info==null)) {
					Log.d("speciy desc", "加载网络");
					BreathIndexDescRemoteProvider remoteProvider = ProviderFactory
							.getBreathIndexDescRemoteProvider(mContext);
					info = remoteProvider.getLatestBreathIndexDesc();
					if (info != null) {
						localProvider.insertBreathIndexDesc(info);
					}
				}
				return info;
			}
		}.execute();
	}
}
