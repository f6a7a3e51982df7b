/*
 * Same contract as the city store, kept separately for the hot-city list.
 */
package com.solroria.view.main.provider;

import com.solroria.view.main.model.City;

import java.util.LinkedList;
import java.util.List;

public interface HotCityLocalProvider {
	
	LinkedList<City> getLocalHotCity();
	
	void insertHotCitys(List<City> citys);
	
	void deleteAllHotCity();

}
