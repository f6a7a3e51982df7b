/*
 * Read-only forecast arrays indexed by day, where entry i of each array belongs to date[i].
 * Temperatures, levels and weather codes are packed into strings for callers to split.
 */
package com.solroria.view.main.model;

/**
 * 天气预报：各数组按日期一一对应
 */
public class WeatherItems {
	private String[] date;
	/** 温度 "最低~最高" **/
	private String[] temprature;
	/** 温度等级 "低-高" **/
	private String[] tempratureLevel;
	/** 天气代码 "代码1-代码2" **/
	private String[] weather;
	private String[] wind;

	public String[] getDate() {
		return date;
	}

	public String[] getTemprature() {
		return temprature;
	}

	public String[] getTempratureLevel() {
		return tempratureLevel;
	}

	public String[] getWeather() {
		return weather;
	}

	public String[] getWind() {
		return wind;
	}
}
