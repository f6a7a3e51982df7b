/*
 * Carries ten explanation strings, one for rhealth and one each for pm25, pm10, o3, no2, so2,
 * barpressure, wind, temperature and humidity, as a mutable bean with plain getters and setters.
 */
package com.solroria.view.main.model;

/**
 * Unlike BreathIndexDetail it does not implement Serializable and has no value, level or text
 * fields; its field names match the Explain fields there except rhealthExplain, which
 * BreathIndexDetail does not have.
 */
public class BreathIndexDesc {
	private String rhealthExplain;
	private String pm25Explain;
	private String pm10Explain;
	private String o3Explain;
	private String no2Explain;
	private String so2Explain;
	private String barpressureExplain;
	private String windExplain;
	private String temperatureExplain;
	private String humidityExplain;
	/**
	 * Every field starts null and each setter stores its argument as given, so an unset
	 * explanation reads back as null rather than an empty string.
	 */
	public String getRhealthExplain() {
		return rhealthExplain;
	}
	public void setRhealthExplain(String rhealthExplain) {
		this.rhealthExplain = rhealthExplain;
	}
	public String getPm25Explain() {
		return pm25Explain;
	}
	public void setPm25Explain(String pm25Explain) {
		this.pm25Explain = pm25Explain;
	}
	public String getPm10Explain() {
		return pm10Explain;
	}
	public void setPm10Explain(String pm10Explain) {
		this.pm10Explain = pm10Explain;
	}
	public String getO3Explain() {
		return o3Explain;
	}
	public void setO3Explain(String o3Explain) {
		this.o3Explain = o3Explain;
	}
	public String getNo2Explain() {
		return no2Explain;
	}
	public void setNo2Explain(String no2Explain) {
		this.no2Explain = no2Explain;
	}
	public String getSo2Explain() {
		return so2Explain;
	}
	public void setSo2Explain(String so2Explain) {
		this.so2Explain = so2Explain;
	}
	public String getBarpressureExplain() {
		return barpressureExplain;
	}
	public void setBarpressureExplain(String barpressureExplain) {
		this.barpressureExplain = barpressureExplain;
	}
	public String getWindExplain() {
		return windExplain;
	}
	public void setWindExplain(String windExplain) {
		this.windExplain = windExplain;
	}
	public String getTemperatureExplain() {
		return temperatureExplain;
	}
	public void setTemperatureExplain(String temperatureExplain) {
		this.temperatureExplain = temperatureExplain;
	}
	public String getHumidityExplain() {
		return humidityExplain;
	}
	public void setHumidityExplain(String humidityExplain) {
		this.humidityExplain = humidityExplain;
	}
}
