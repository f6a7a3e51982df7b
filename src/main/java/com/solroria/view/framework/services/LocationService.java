/*
 * Wraps a LocationClient that reports position and nearby-POI results to an inner listener. Each
 * non-null result is copied into static fields shared by all instances, triggers a push-device
 * registration with the new coordinates, and is broadcast with action changecity carrying
 * longitude, latitude, city, province and district. The static getters read those fields from
 * anywhere and substitute fixed defaults while a field is blank. Each startLocation call replaces
 * the client, and isOnce makes the first result stop it.
 */
package com.solroria.view.framework.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solroria.common.push.PushService;
import com.solroria.view.framework.callback.IDataCallback;
import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.other.util.StringUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationService {

	private LocationClient mLocationClient = null;
	private LocationListener mLocationListener = new LocationListener();
	private Context context;
	private boolean isOnce;

	public void startLocation(Context context) {
		startLocation(context,false);
	}

	/**
	 * Creates a new client on every call through initLocation, after stopping the one a previous
	 * call started. isOnce true stops updates after the first non-null location or POI result.
	 */
	public void startLocation(Context context,boolean isOnce) {
		this.context = context;
		this.isOnce = isOnce;
		stopLocation();
		initLocation();
		// initLocation has just assigned a new client, so it is non-null here and at requestPoi
		// below.
		if (mLocationClient != null && !mLocationClient.isStarted()) {
			mLocationClient.start();

		}
		mLocationClient.requestPoi();
	}
	
	/**
	 * Does nothing when no client exists; otherwise stops it, unregisters and drops the listener,
	 * and nulls the client so startLocation builds a fresh pair. Exceptions are only logged.
	 */
	public void stopLocation() {
		if (mLocationClient != null) {
			try {
				mLocationClient.stop();
				// 取消注册监听接口
				if (mLocationListener != null) {
					mLocationClient.unRegisterLocationListener(mLocationListener);
					mLocationListener = null;
				}
				mLocationClient = null;
			} catch (Exception e) {
				Log.v("LocationService", e.getMessage());
			}
	
		}
	}

	
	/**
	 * Both callbacks handle a result the same way; a null result is only logged and leaves the
	 * stored values and the running client untouched.
	 */
	public class LocationListener implements BDLocationListener{

		// 接收异步返回的定位结果
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				Log.e(TAG, "定位失败！");
			} else {
				// Coordinates are kept as strings by concatenating the doubles, so 39.9 is stored
				// as 39.9 in text form.
				longitude = location.getLongitude()+"";
				latitude = location.getLatitude()+"";
				province = location.getProvince();
				city = location.getCity();
				// All fields are set before registerPushMessage below, which reads the coordinates
				// back through the static getters.
				district = location.getDistrict();
				// 注册推送消息
				registerPushMessage();
				// 发送广播
				Intent intent = new Intent();
				intent.setAction("changecity");
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				intent.putExtra("cityname", city);
				intent.putExtra("provincename", province);
				intent.putExtra("district", district);
				// Sent through the context from the latest startLocation call; receivers get the
				// raw values, which may be null for the address parts, not the getters' defaults.
				context.sendBroadcast(intent);
				Log.e(TAG, "longitude = " + longitude);
				Log.e(TAG, "latitude = " + latitude);
				Log.e(TAG, "provice = " + province);
				Log.e(TAG, "city = " + city);
				Log.e(TAG, "district = " + district);
				Log.e(TAG, "发送广播");
				if (isOnce) {
					// With isOnce, stopping inside the callback ends the periodic results the 5000
					// ms scan would keep delivering.
					stopLocation();
				}
			}

		}

		// 接收异步返回的POI查询结果
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null) {
				Log.e(TAG, "定位失败！");
			} else {
				longitude = poiLocation.getLongitude()+"";
				latitude = poiLocation.getLatitude()+"";
				province = poiLocation.getProvince();
				city = poiLocation.getCity();
				district = poiLocation.getDistrict();
				// 注册推送消息
				registerPushMessage();
				// 发送广播
				Intent intent = new Intent();
				intent.setAction("changecity");
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				intent.putExtra("cityname", city);
				intent.putExtra("provincename", province);
				intent.putExtra("district", district);
				context.sendBroadcast(intent);
				Log.e(TAG, "longitude = " + longitude);
				Log.e(TAG, "latitude = " + latitude);
				Log.e(TAG, "provice = " + province);
				Log.e(TAG, "city = " + city);
				Log.e(TAG, "district = " + district);
				Log.e(TAG, "定位成功：longitude = " + longitude + ";latitude = " + latitude);
				if (isOnce) {
					stopLocation();
				}
				
			}
		}

	}
	private void initLocation() {
		mLocationClient = new LocationClient(context);
		// 注册监听函数 (stopLocation drops the listener, so a restart makes a new one)
		if (mLocationListener == null) {
			mLocationListener = new LocationListener();
		}
		mLocationClient.registerLocationListener(mLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("gcj02");// 返回的定位结果坐标系为gcj02
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(5); // 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(false); // 是否需要POI的电话和地址等详细信息
		mLocationClient.setLocOption(option);
		Log.e(TAG, "开始定位");
	}
	private static final String TAG = LocationService.class.getSimpleName();
	/**
	 * Static, so every instance and the static getters share the last reported values; they start
	 * null and stay until a later result overwrites them.
	 */
	private static String province;
	private static String city;
	private static String longitude;
	private static String latitude;
	private static String district;

	/**
	 * Each getter substitutes a fixed default while its field is blank; the district default is an
	 * empty string.
	 */
	public static String getProvince() {
		if (StringUtil.isBlank(province)) {
			return "北京市";
		}
		return province;
	}

	public static String getCity() {
		if (StringUtil.isBlank(city)) {
			return "北京";
		}
		return city;
	}

	public static String getLongitude() {
		if (StringUtil.isBlank(longitude)) {
			return "116.194942";
		}
		return longitude;
	}

	public static String getLatitude() {
		if (StringUtil.isBlank(latitude)) {
			return "39.885651";
		}
		return latitude;
	}

	public static String getDistrict() {
		if (StringUtil.isBlank(district)) {
			return "";
		}
		return district;
	}

	private void registerPushMessage() {
		String userID = CacheAppData.read(context, "deviceToken");
		String channelID = CacheAppData.read(context, "channelId");
		// The coordinate checks cannot fail because the getters never return blank; only the push
		// switch turned off in the settings or a missing deviceToken or channelId skips registration.
		if (CacheAppData.readInt(context, "SWITCH_VIBRATE", 1) == 0
				|| StringUtil.isEmpty(userID) || StringUtil.isEmpty(channelID) || StringUtil.isEmpty(getLatitude())
				|| StringUtil.isEmpty(getLongitude())) {
			return;
		}
		// A new PushService is made per registration, so each location result sends another
		// addPushDevice request with the current coordinates and the user token.
		PushService service = new PushService(context);
		service.addPushDevice(userID, channelID, getLatitude(), getLongitude(), CacheUserData.readToken(context),
				new IDataCallback() {

					@Override
					public void onSuccess(Object data, boolean showToast) {
						Log.e("com.solroria", "注册离线推送成功");
						// Only success is acted on, by recording PUSH_CREATE true in user data;
						// errors and no-network results are ignored without retry.
						CacheUserData.keepBoolean(context, "PUSH_CREATE", true);
					}

					@Override
					public void onRequestError(Object error, boolean showToast) {

					}

					@Override
					public void onNoNetwork(String msg, boolean showToast) {

					}

					@Override
					public void onLocaleError(String msg, boolean showToast) {

					}
				});
	}
}
