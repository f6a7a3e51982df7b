/*
 * Local city table contract: read all cities, insert a list, or delete every city.
 */
package com.solroria.view.main.provider;

import com.solroria.view.main.model.City;

import java.util.LinkedList;
import java.util.List;

public interface CityLocalProvider {
	
	LinkedList<City> getLocalCity();
	
	void insertCitys(List<City> citys);
	
	void deleteAllCity();

}
