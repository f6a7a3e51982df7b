/*
 * Holds one set of index readings as a serializable bean: aqi, city, weather, the rhealth index,
 * then for each of pm25, pm10, o3, no2, so2, barpressure, wind, temperature and humidity a value,
 * a level, an explanation and a text, plus fbsj. All values are strings, so no parsing or range
 * checks happen here. Callers set each field through its setter and read it through its getter;
 * some accessors use names that differ from their fields, which matters to anything that maps by
 * name.
 */
package com.solroria.view.main.model;

import java.io.Serializable;

public class BreathIndexDetail implements Serializable {


	/**
	 * Kept fixed so serialized instances stay readable after compatible edits; changing it makes
	 * Java serialization reject streams written with the old value.
	 */
	private static final long serialVersionUID = 8582361150756089330L;


	//指数
	private String aqi; //aqi
	private String city;//city
	private String weather;//天气
	/**
	 * Read and written through getBreath and setBreath, not accessors named after rhealth, while
	 * rhealthText keeps rhealth in its accessor names.
	 */
	private String rhealth;//呼吸指数
	private String rhealthLevel;//呼吸指数等级
	private String rhealthText;//呼吸指数建议

	/**
	 * Each measured item from here to humidity has the same four fields: the reading, its Level,
	 * its Explain and its Text, all strings that start null.
	 */
	private String pm25;
	private String pm25Level;
	private String pm25Explain;
	private String pm25Text;

	private String pm10;
	private String pm10Level;
	private String pm10Explain;
	private String pm10Text;

	private String o3;
	private String o3Level;
	private String o3Explain;
	private String o3Text;

	private String no2;
	private String no2Level;
	private String no2Explain;
	private String no2Text;

	private String so2;
	private String so2Level;
	private String so2Explain;
	private String so2Text;

	/**
	 * The barpressure value, level and explanation are reached through the getAirPressure
	 * accessors, but the text keeps the field name in getBarpressureText.
	 */
	private String barpressure;
	private String barpressureLevel;
	private String barpressureExplain;
	private String barpressureText;

	private String wind;
	private String windLevel;
	private String windExplain;
	private String windText;

	private String temperature;
	private String temperatureLevel;
	private String temperatureExplain;
	private String temperatureText;

	private String humidity;
	private String humidityLevel;
	private String humidityExplain;
	private String humidityText;

	/**
	 * Set and read only through setFbsj and getFbsj; nothing in this class derives or checks it.
	 */
	private String  fbsj;


	public String getAqi() {
		return aqi;
	}
	public void setAqi(String aqi) {
		this.aqi = aqi;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getWeather() {
		return weather;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	/**
	 * Default Java serialization writes fields by name, so the stream carries rhealth while
	 * accessor-based bean tools see a property named breath; renaming the field changes the
	 * serialized form even if these accessors stay the same.
	 */
	public String getBreath() {
		return rhealth;
	}
	public void setBreath(String breathIndex) {
		this.rhealth = breathIndex;
	}
	/**
	 * Maps to rhealthLevel under the breath name, matching getBreath.
	 */
	public String getBreathLevel() {
		return rhealthLevel;
	}
	public void setBreathLevel(String breathIndexLevel) {
		this.rhealthLevel = breathIndexLevel;
	}
	public String getPm25() {
		return pm25;
	}
	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}
	public String getPm25Level() {
		return pm25Level;
	}
	public void setPm25Level(String pm25Level) {
		this.pm25Level = pm25Level;
	}
	public String getPm25Explain() {
		return pm25Explain;
	}
	public void setPm25Explain(String pm25Explain) {
		this.pm25Explain = pm25Explain;
	}
	public String getPm10() {
		return pm10;
	}
	public void setPm10(String pm10) {
		this.pm10 = pm10;
	}
	public String getPm10Level() {
		return pm10Level;
	}
	public void setPm10Level(String pm10Level) {
		this.pm10Level = pm10Level;
	}
	public String getPm10Explain() {
		return pm10Explain;
	}
	public void setPm10Explain(String pm10Explain) {
		this.pm10Explain = pm10Explain;
	}
	public String getO3() {
		return o3;
	}
	public void setO3(String o3) {
		this.o3 = o3;
	}
	public String getO3Level() {
		return o3Level;
	}
	public void setO3Level(String o3Level) {
		this.o3Level = o3Level;
	}
	public String getO3Explain() {
		return o3Explain;
	}
	public void setO3Explain(String o3Explain) {
		this.o3Explain = o3Explain;
	}
	public String getNo2() {
		return no2;
	}
	public void setNo2(String no2) {
		this.no2 = no2;
	}
	public String getNo2Level() {
		return no2Level;
	}
	public void setNo2Level(String no2Level) {
		this.no2Level = no2Level;
	}
	public String getNo2Explain() {
		return no2Explain;
	}
	public void setNo2Explain(String no2Explain) {
		this.no2Explain = no2Explain;
	}
	public String getSo2() {
		return so2;
	}
	public void setSo2(String so2) {
		this.so2 = so2;
	}
	public String getSo2Level() {
		return so2Level;
	}
	public void setSo2Level(String so2Level) {
		this.so2Level = so2Level;
	}
	public String getSo2Explain() {
		return so2Explain;
	}
	public void setSo2Explain(String so2Explain) {
		this.so2Explain = so2Explain;
	}
	/**
	 * Backed by barpressure; an accessor-based mapper sees airPressure here but barpressureText
	 * for the text, so the four barpressure values do not share one name.
	 */
	public String getAirPressure() {
		return barpressure;
	}
	public void setAirPressure(String barpressure) {
		this.barpressure = barpressure;
	}
	public String getAirPressureLevel() {
		return barpressureLevel;
	}
	public void setAirPressureLevel(String barpressureLevel) {
		this.barpressureLevel = barpressureLevel;
	}
	public String getAirPressureExplain() {
		return barpressureExplain;
	}
	public void setAirPressureExplain(String barpressureExplain) {
		this.barpressureExplain = barpressureExplain;
	}
	public String getWind() {
		return wind;
	}
	public void setWind(String wind) {
		this.wind = wind;
	}
	public String getWindLevel() {
		return windLevel;
	}
	public void setWindLevel(String windLevel) {
		this.windLevel = windLevel;
	}
	public String getWindExplain() {
		return windExplain;
	}
	public void setWindExplain(String windExplain) {
		this.windExplain = windExplain;
	}
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public String getTemperatureLevel() {
		return temperatureLevel;
	}
	public void setTemperatureLevel(String temperatureLevel) {
		this.temperatureLevel = temperatureLevel;
	}
	public String getTemperatureExplain() {
		return temperatureExplain;
	}
	public void setTemperatureExplain(String temperatureExplain) {
		this.temperatureExplain = temperatureExplain;
	}
	/**
	 * Setters throughout store the given string without trimming or checks, so an empty string and
	 * null stay distinct to readers.
	 */
	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getHumidityLevel() {
		return humidityLevel;
	}
	public void setHumidityLevel(String humidityLevel) {
		this.humidityLevel = humidityLevel;
	}
	public String getHumidityExplain() {
		return humidityExplain;
	}
	public void setHumidityExplain(String humidityExplain) {
		this.humidityExplain = humidityExplain;
	}

	/**
	 * Text getters return the stored string as is; a text never set reads back null even when the
	 * reading for the same item is set.
	 */
	public String getPm25Text() {
		return pm25Text;
	}

	public void setPm25Text(String pm25Text) {
		this.pm25Text = pm25Text;
	}

	public String getPm10Text() {
		return pm10Text;
	}

	public void setPm10Text(String pm10Text) {
		this.pm10Text = pm10Text;
	}

	public String getO3Text() {
		return o3Text;
	}

	public void setO3Text(String o3Text) {
		this.o3Text = o3Text;
	}

	public String getNo2Text() {
		return no2Text;
	}

	public void setNo2Text(String no2Text) {
		this.no2Text = no2Text;
	}

	public String getSo2Text() {
		return so2Text;
	}

	public void setSo2Text(String so2Text) {
		this.so2Text = so2Text;
	}

	/**
	 * Named after the field, unlike the getAirPressure accessors for the other three barpressure
	 * values.
	 */
	public String getBarpressureText() {
		return barpressureText;
	}

	public void setBarpressureText(String barpressureText) {
		this.barpressureText = barpressureText;
	}

	public String getWindText() {
		return windText;
	}

	public void setWindText(String windText) {
		this.windText = windText;
	}

	public String getTemperatureText() {
		return temperatureText;
	}

	public void setTemperatureText(String temperatureText) {
		this.temperatureText = temperatureText;
	}

	public String getHumidityText() {
		return humidityText;
	}

	public void setHumidityText(String humidityText) {
		this.humidityText = humidityText;
	}

	/**
	 * Keeps the rhealth name while the value and level of the same index go through getBreath and
	 * getBreathLevel.
	 */
	public String getRhealthText() {
		return rhealthText;
	}

	public void setRhealthText(String rhealthText) {
		this.rhealthText = rhealthText;
	}
	/**
	 * Returns fbsj unchanged; no getter in this class converts or formats its string.
	 */
	public String getFbsj() {
		return fbsj;
	}
	public void setFbsj(String fbsj) {
		this.fbsj = fbsj;
	}
}
