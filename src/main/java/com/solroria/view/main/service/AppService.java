package com.solroria.view.main.service;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.main.model.AppInfo;
import com.solroria.view.main.model.BreathIndexDesc;

/** 
 * @ClassName: AppService 
 * @description: 应用信息服务，包括应用首页信息
 */
public interface AppService {
	/**
	 * 获取当前最新的地区应用信息
	 */
	public void getIndexAppInfo(String uid, 
			String longitude, 
			String latitude, 
			String province, 
			String cityname, 
			String district,
			boolean userLocal,
			boolean userNet,
			int isLocation,
			DataCallbackHandler<Void, Void, AppInfo> handler);
	
	/**
	 * 获取最新的指数介绍
	 */
	public void getBreathIndexDesc(
			boolean userLocal,
			boolean userNet,
			DataCallbackHandler<Void, Void, BreathIndexDesc> handler);
}
