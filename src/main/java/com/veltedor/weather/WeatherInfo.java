/*
 * Holds one forecast entry as five strings filled in by WeatherXmlParser. Every field starts null,
 * and the parser relies on null to tell whether weather, wind, temperature or date has already
 * been set.
 */
package com.veltedor.weather;

public class WeatherInfo {
	private String temperature;
	private String weather;
	private String wind;
	private String date;
	private String pm25;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getWeather() {
		return weather;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	public String getWind() {
		return wind;
	}
	public void setWind(String wind) {
		this.wind = wind;
	}
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public String getPm25() {
		return pm25;
	}
	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}
}
