/*
 * Pairs breath items with weather items; both start null, and the setters keep the given
 * references.
 */
package com.solroria.view.main.model;

public class Forecast {

	private BreathItems breath;
	private WeatherItems weather;

	public BreathItems getBreath() {
		return breath;
	}

	public void setBreath(BreathItems breath) {
		this.breath = breath;
	}

	public WeatherItems getWeather() {
		return weather;
	}

	public void setWeather(WeatherItems weather) {
		this.weather = weather;
	}
	
}
