/*
 * Translates weather code strings into description text, icon drawables and chart icon drawables
 * through parallel arrays that share one index. The code at position i in weatherCode describes
 * the entries at position i in the other three arrays, so all four must keep the same length and
 * order when codes are added. getWeatherDesc matches codes as exact strings, while the two icon
 * lookups compare them as integers.
 */
package com.solroria.view.framework.skin;

import android.util.Log;

import com.zenlevio.als.R;

public class WeatherIcon {

	/**
	 * Codes 00–31 in order, then 53 at index 32; position, not numeric value, links a code to its
	 * description and icons.
	 */
	public static String[] weatherCode={"00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31","53"};
	public static String[] weatherDesc={"晴","多云","阴","阵雨","雷阵雨","雷阵雨伴有冰雹","雨夹雪","小雨","中雨","大雨","暴雨","大暴雨","特大暴雨","阵雪","小雪","中雪","大雪","暴雪","雾","冻雨","沙尘暴","小到中雨","中到大雨","大到暴雨","暴雨到大暴雨","大暴雨到特大暴雨","小到中雪","中到大雪","大到暴雪","浮尘","扬沙","强沙尘暴","霾"};
	public static int[] weatherIcon={R.drawable.weather_icon_sunny,R.drawable.weather_icon_cloud,R.drawable.weather_icon_overcast,R.drawable.weather_icon_shower,R.drawable.weather_icon_thundershower,R.drawable.weather_icon_thundershowerhail,R.drawable.weather_icon_sleet,R.drawable.weather_icon_smallrain,R.drawable.weather_icon_middlerain,R.drawable.weather_icon_bigrain,R.drawable.weather_icon_rainstorm,R.drawable.weather_icon_bigrainstorm,R.drawable.weather_icon_largerainstorm,R.drawable.weather_icon_snowshower,R.drawable.weather_icon_smallsnow,R.drawable.weather_icon_middlesnow,R.drawable.weather_icon_bigsnow,R.drawable.weather_icon_largesnow,R.drawable.weather_icon_salt,R.drawable.weather_icon_iconrain,R.drawable.weather_icon_duststorm,R.drawable.weather_icon_smrain,R.drawable.weather_icon_mbrain,R.drawable.weather_icon_blrain,R.drawable.weather_icon_lblrain,R.drawable.weather_icon_blslrain,R.drawable.weather_icon_smsnow,R.drawable.weather_icon_mbsnow,R.drawable.weather_icon_blsnow,R.drawable.weather_icon_smoke,R.drawable.weather_icon_sand,R.drawable.weather_icon_lsand,R.drawable.weather_icon_haze};
	public static int[] weatherChartIcon={R.drawable.icon_weather_00,R.drawable.icon_weather_01,R.drawable.icon_weather_02,R.drawable.icon_weather_03,R.drawable.icon_weather_04,R.drawable.icon_weather_05,R.drawable.icon_weather_06,R.drawable.icon_weather_07,R.drawable.icon_weather_08,R.drawable.icon_weather_09,R.drawable.icon_weather_10,R.drawable.icon_weather_11,R.drawable.icon_weather_12,R.drawable.icon_weather_13,R.drawable.icon_weather_14,R.drawable.icon_weather_15,R.drawable.icon_weather_16,R.drawable.icon_weather_17,R.drawable.icon_weather_18,R.drawable.icon_weather_19,R.drawable.icon_weather_20,R.drawable.icon_weather_21,R.drawable.icon_weather_22,R.drawable.icon_weather_22,R.drawable.icon_weather_24,R.drawable.icon_weather_25,R.drawable.icon_weather_26,R.drawable.icon_weather_27,R.drawable.icon_weather_28,R.drawable.icon_weather_29,R.drawable.icon_weather_30,R.drawable.icon_weather_31,R.drawable.icon_weather_53};
	
	/**
	 * 根据天气的代码获取对应天气的描述
	 */
	public static String getWeatherDesc(String weathercode){
		// An empty string is returned when no code matches.
		String weatherDesc="";
		for(int i=0;i<weatherCode.length;i++){
			String code=WeatherIcon.weatherCode[i];
			// Exact string match: "7" does not match "07", so a code without its leading zero gets
			// an empty description.
			if(code.equals(weathercode)){
				weatherDesc=WeatherIcon.weatherDesc[i];
				break;
			}
		}
		return weatherDesc;
	}
	
	/**
	 * 根据天气的代码获取对应天气的图片
	 */
	public static int getWeatherIcon(String weathercode){
		// -1 is returned when no code matches, for example 40.
		int weatherIcon=-1;
		// Parsing makes "7" and "07" equal, both resolving to index 7; a non-numeric or null code
		// throws NumberFormatException.
		int num=Integer.parseInt(weathercode);
		// Logs each requested code at info level.
		Log.i("ttttt", weathercode);
		for(int i=0;i<weatherCode.length;i++){
			String code=WeatherIcon.weatherCode[i];
			// Stored codes are parsed on every pass; "53" matches at index 32.
			if(Integer.parseInt(code)==num){
				weatherIcon=WeatherIcon.weatherIcon[i];
				break;
			}
		}
		return weatherIcon;
	}
	
	/**
	 * 根据天气的代码获取对应天气的图片
	 */
	public static int getWeatherChartIcon(String weathercode){
		int weatherChartIcon=-1;
		// Uses the same integer matching as getWeatherIcon but reads weatherChartIcon instead;
		// unmatched codes return -1.
		int num=Integer.parseInt(weathercode);
		for(int i=0;i<weatherCode.length;i++){
			String code=WeatherIcon.weatherCode[i];
			if(Integer.parseInt(code)==num){
				weatherChartIcon=WeatherIcon.weatherChartIcon[i];
				break;
			}
		}
		return weatherChartIcon;
	}
}
