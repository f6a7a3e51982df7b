/*
 * Declares asynchronous city lookups whose results reach the caller through a DataCallbackHandler
 * carrying a LinkedList of City.
 */
package com.solroria.view.main.service;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.main.model.City;

import java.util.LinkedList;

/** 
 * @ClassName: CityService 
 */
public interface CityService {
	
	public void getCityList(String uid,DataCallbackHandler<Void, Void, LinkedList<City>> handler);
	
	public void getHotCityList(String uid,DataCallbackHandler<Void, Void, LinkedList<City>> handler);
	
	/**
	 * cityId selects the city whose sub-cities are listed.
	 */
	public void getSecondCityList(String uid,String cityId,DataCallbackHandler<Void, Void, LinkedList<City>> handler);

}
