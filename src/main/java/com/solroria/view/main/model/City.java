/*
 * Mutable bean for one city: id, display name, province, coordinates and the py field, all kept as
 * strings with no parsing.
 */
package com.solroria.view.main.model;

/**
 * 城市，热门城市列表、城市列表和二级城市列表共用
 */
public class City {
	private String cityId;
	private String cityName;
	private String provinceName;
	/**
	 * Kept as text, so callers must convert it before doing any arithmetic.
	 */
	private String longitude;
	private String latitude;
	private String py;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}
}
