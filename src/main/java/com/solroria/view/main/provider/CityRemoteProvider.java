package com.solroria.view.main.provider;

import com.solroria.view.main.model.City;

import java.util.LinkedList;

public interface CityRemoteProvider {
	/**
	 * 获取热门城市
	 * @return
	 */
	public LinkedList<City> getRemoteHotCity();
	
	/**
	 * 获取城市列表
	 * @return
	 */
	public LinkedList<City> getRemoteCity();
	
	/**
	 * 获取二级城市列表
	 * @param cityId
	 * @return
	 */
	public LinkedList<City> getRemoteSecondCity(String cityId);
}
