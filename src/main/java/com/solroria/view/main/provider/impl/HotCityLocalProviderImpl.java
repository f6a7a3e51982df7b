/*
 * Uses the same column mapping as the city store, but against the breath_hotcity table, so the hot
 * list and the full list are cached independently. insertHotCitys clears the table and then writes
 * the whole list in a single insert. getLocalHotCity turns each row back into a City.
 */
package com.solroria.view.main.provider.impl;

import android.content.Context;

import com.solroria.view.framework.provider.BaseDaoProvider;
import com.solroria.view.main.model.City;
import com.solroria.view.main.provider.HotCityLocalProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HotCityLocalProviderImpl extends BaseDaoProvider<City> implements HotCityLocalProvider {

	private static final String table = "breath_hotcity";
	private static final String orderBy = "id";

	public HotCityLocalProviderImpl(Context context) {
		super(context, table);
	}

	@Override
	public LinkedList<City> getLocalHotCity() {
		// An empty list, never null, comes back when the query returns null.
		LinkedList<City> cityList = new LinkedList<City>();
		List<Map<String, Object>> temp = query(table, null, null, orderBy);
		if (temp != null) {
			for (Map<String, Object> p : temp) {
				City city = new City();
				// A missing column is read as ""; for example, a row with no latitude gives
				// latitude = "".
				String str = p.get("cityId") == null ? "" : p.get("cityId").toString();
				city.setCityId(str);
				str = p.get("cityName") == null ? "" : p.get("cityName")
						.toString();
				city.setCityName(str);
				str = p.get("provinceName") == null ? "" : p.get("provinceName")
						.toString();
				city.setProvinceName(str);
				str = p.get("latitude") == null ? "" : p.get("latitude")
						.toString();
				city.setLatitude(str);
				str = p.get("longitude") == null ? "" : p.get("longitude")
						.toString();
				city.setLongitude(str);
				str = p.get("py") == null ? "" : p.get("py").toString();
				city.setPy(str);
				cityList.add(city);
			}
			return cityList;
		} else {
			return cityList;
		}
	}

	@Override
	public void insertHotCitys(List<City> citys) {
		// Clearing happens before the null check, so null input leaves the table empty.
		deleteAllHotCity();
		List<Map<String, String>> params = new ArrayList<Map<String, String>>();
		Map<String, String> param = null;
		if(citys != null){
			for(int i=0; i < citys.size(); i++){
				City city = citys.get(i);
				param = new HashMap<String, String>();
				// These keys must stay identical to those read in getLocalHotCity, or the
				// round-tripped fields come back as "".
				param.put("cityId", city.getCityId());
				param.put("cityName", city.getCityName());
				param.put("provinceName", city.getProvinceName());
				param.put("longitude", city.getLongitude());
				param.put("latitude", city.getLatitude());
				param.put("py", city.getPy());
				params.add(param);
			}
		}
		// One insert call receives every row map at once.
		super.insert(table, params);
	}

	@Override
	public void deleteAllHotCity() {
		deleteAll(table);
	}


}
