package com.ixlavik.bodybuilding.model.find;

import java.io.Serializable;
import java.util.List;

/** Reply 1034: the weather of a city; the first day of weather_data is today. */
public class WeatherEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<WeatherData> weather_data;
	private String pm25;

	public List<WeatherData> getWeather_data() {
		return weather_data;
	}

	public String getPm25() {
		return pm25;
	}

	/** One day of the forecast. */
	public static class WeatherData implements Serializable {
		private static final long serialVersionUID = 1L;
		private String dayPictureUrl;
		private String nightPictureUrl;
		private String weather;
		private String temperature;

		public String getDayPictureUrl() {
			return dayPictureUrl;
		}

		public String getNightPictureUrl() {
			return nightPictureUrl;
		}

		public String getWeather() {
			return weather;
		}

		public String getTemperature() {
			return temperature;
		}
	}
}
