/*
 * Loads city lists with HTTP GET from three Configuration URLs and unwraps each
 * ResponseInfo<LinkedList<City>> envelope parsed by JSONUtil. The hot-city and full lists send no
 * parameters, and the second-level list sends one city id. The results are in the list shape that
 * the city and hot-city local stores accept.
 */
package com.solroria.view.main.provider.impl;

import android.content.Context;

import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.main.model.City;
import com.solroria.view.main.model.ResponseInfo;
import com.solroria.view.main.provider.CityRemoteProvider;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.util.JSONUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class CityRemoteProviderImpl extends BaseHttpProvider implements CityRemoteProvider {

	/**
	 * 构造函数
	 * @param mContext
	 */
	public CityRemoteProviderImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public LinkedList<City> getRemoteHotCity() {
		// With an empty parameter map, the hot-city URL alone selects the data.
		Map<String, String> param = new HashMap<String, String>();
		String json = requestGet(Configuration.getHotCityList(mContext), param);
		// TypeToken keeps the nested generic type so JSONUtil can build a LinkedList of City
		// objects.
		Type type =new TypeToken<ResponseInfo<LinkedList<City>>>() {
		}.getType();
		ResponseInfo<LinkedList<City>> response = JSONUtil.parseJSON(json, type);
		return response.getResult();
	}

	@Override
	public LinkedList<City> getRemoteCity() {
		Map<String, String> param = new HashMap<String, String>();
		String json = requestGet(Configuration.getCityList(mContext), param);
		Type type =new TypeToken<ResponseInfo<LinkedList<City>>>() {
		}.getType();
		ResponseInfo<LinkedList<City>> response = JSONUtil.parseJSON(json, type);
		return response.getResult();
	}

	@Override
	public LinkedList<City> getRemoteSecondCity(String cityId) {
		Map<String, String> param = new HashMap<String, String>();
		// The id is sent under the lowercase key "cityid", unlike the cityId column used by the
		// local stores.
		param.put("cityid", cityId);
		String json = requestGet(Configuration.getSecondCityList(mContext), param);
		Type type =new TypeToken<ResponseInfo<LinkedList<City>>>() {
		}.getType();
		ResponseInfo<LinkedList<City>> response = JSONUtil.parseJSON(json, type);
		return response.getResult();
	}
}
