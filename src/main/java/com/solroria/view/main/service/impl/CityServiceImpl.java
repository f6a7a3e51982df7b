/*
 * Supplies city lists on background MAsyncTasks. Full and hot city lists follow a cache-or-fetch
 * pattern: the local provider is read first, a non-empty result is posted and returned without
 * touching the network, and an empty one triggers a remote fetch that is stored locally before
 * being returned. Second-level cities for a cityId always come from the remote provider and are
 * not stored.
 */
package com.solroria.view.main.service.impl;

import android.content.Context;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.framework.handler.MAsyncTask;
import com.solroria.view.framework.services.BaseService;
import com.solroria.view.main.model.City;
import com.solroria.view.main.provider.CityLocalProvider;
import com.solroria.view.main.provider.CityRemoteProvider;
import com.solroria.view.main.provider.HotCityLocalProvider;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.main.service.CityService;

import java.util.LinkedList;

/**
 * @ClassName: CityServiceImpl
 */
public class CityServiceImpl extends BaseService implements CityService {

	public CityServiceImpl(Context mContext) {
		super(mContext);
	}


	@Override
	public void getHotCityList(final String uid, DataCallbackHandler<Void, Void, LinkedList<City>> handler) {
		new MAsyncTask<Void, Void, LinkedList<City>>(handler, mContext) {
			@Override
			protected LinkedList<City> doBackground(Void... params) {
				LinkedList<City> citys = new LinkedList<City>();
				//先从本地加载
				HotCityLocalProvider hotCityLocalProvider = ProviderFactory.getHotCityLocalProvider(mContext);
				citys = hotCityLocalProvider.getLocalHotCity();
				
				//不存在本地数据，远程加载
				if(citys.size()>0){
					post(citys);
				}else{
					CityRemoteProvider cityRemoteProvider = ProviderFactory
							.getCityRemoteProvider(mContext);
					citys = cityRemoteProvider.getRemoteHotCity();
					// Saving the remote list lets the next call find local rows and skip the
					// network; an empty remote list leaves the cache empty, so the fetch repeats
					// next time.
					hotCityLocalProvider.insertHotCitys(citys);
				}
				return citys;
			}
		}.execute();		
	}


	@Override
	public void getCityList(final String uid,
			DataCallbackHandler<Void, Void, LinkedList<City>> handler) {
		new MAsyncTask<Void, Void, LinkedList<City>>(handler, mContext) {
			@Override
			protected LinkedList<City> doBackground(Void... params) {
				
				//先从本地加载
				CityLocalProvider cityLocalProvider = ProviderFactory.getCityLocalProvider(mContext);
				LinkedList<City> citys = cityLocalProvider.getLocalCity();
				
				//不存在本地数据加载远程加载
				if(citys.size() > 0){
					post(citys);
				}
				// 本地数据不存在--执行远程加载
				if(citys.size() == 0){
					CityRemoteProvider cityRemoteProvider = ProviderFactory
							.getCityRemoteProvider(mContext);
					citys = cityRemoteProvider.getRemoteCity();
					cityLocalProvider.insertCitys(citys);
				}
				
				return citys;
			}

		}.execute();		
	}

	@Override
	public void getSecondCityList(String uid,final String cityId,DataCallbackHandler<Void, Void, LinkedList<City>> handler) {
		new MAsyncTask<Void, Void, LinkedList<City>>(handler, mContext) {
			@Override
			protected LinkedList<City> doBackground(Void... params) {
				LinkedList<City> citys = new LinkedList<City>();
				
				CityRemoteProvider cityRemoteProvider = ProviderFactory
						.getCityRemoteProvider(mContext);
				// There is no local cache here, so every call goes to the server.
				citys = cityRemoteProvider.getRemoteSecondCity(cityId);
				return citys;
			}

		}.execute();		
	}

}
