/*
 * Fetches AppInfo from the index advice URL with an HTTP GET that carries location parameters. It
 * then unwraps the result from a ResponseInfo envelope parsed by JSONUtil. The guard on
 * coordinates and city name decides whether any request is made at all.
 */
package com.solroria.view.main.provider.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.main.model.AppInfo;
import com.solroria.view.main.model.ResponseInfo;
import com.solroria.view.main.provider.AppRemoteProvider;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.other.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AppRemoteProviderImpl extends BaseHttpProvider implements AppRemoteProvider {
	
	private static final String TAG = AppRemoteProviderImpl.class
			.getSimpleName();

	/**
	 * 构造函数
	 * 
	 * @param mContext
	 */
	public AppRemoteProviderImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public AppInfo getAppInfo(String longitude, String latitude, String province, String cityname, String district, int isLocation) {
		Log.i(TAG, "longitude = " + longitude);
		Log.i(TAG, "latitude = " + latitude);
		Log.i(TAG, "province = " + province);
		Log.i(TAG, "cityname = " + cityname);
		Log.i(TAG, "district = " + district);
		AppInfo responseInfo = null;
		// If longitude, latitude or cityname is empty, the method returns null and sends nothing;
		// province and district are not checked and may be sent as null.
		if(StringUtil.isEmpty(longitude) || StringUtil.isEmpty(latitude) || StringUtil.isEmpty(cityname)){
			// no location available, nothing to request
		}else{
			Map<String, String> param = new HashMap<String, String>();
			param.put("longitude", longitude);
			param.put("latitude", latitude);
			param.put("province", province);
			param.put("city", cityname);
			// The district value goes out under the key "distinct", and the city name under
			// "city".
			param.put("distinct", district);
			// isLocation is sent as decimal text, so 1 becomes "1".
			param.put("isLocation", isLocation+"");
			String json = requestGet(Configuration.getIndexAdviceInfoUrl(mContext), param);
			Log.i(TAG, "json = " + json);
			// The anonymous TypeToken subclass keeps the generic ResponseInfo<AppInfo> type, which
			// a plain class literal would erase.
			Type type = new TypeToken<ResponseInfo<AppInfo>>() {
			}.getType();
			ResponseInfo<AppInfo> response = JSONUtil.parseJSON(json, type);
			responseInfo = response.getResult();
		}
		return responseInfo;
	}

}
