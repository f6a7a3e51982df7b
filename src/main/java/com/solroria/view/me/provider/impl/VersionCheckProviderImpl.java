/*
 * Fetches the newest version record from the server and returns it parsed from the JSON wrapper.
 * Failures show a toast and fall back to an empty MVersion.
 */
package com.solroria.view.me.provider.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.main.model.ResponseInfo;
import com.solroria.view.me.model.MVersion;
import com.solroria.view.me.provider.VersionCheckProvider;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.other.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class VersionCheckProviderImpl extends BaseHttpProvider implements VersionCheckProvider {
	
	private static final String TAG = VersionCheckProviderImpl.class.getSimpleName();
	
	public VersionCheckProviderImpl(Context context) {
		super(context);
	}

	@Override
	public MVersion getLatestVersion() {
		// A new MVersion is the fallback value, so a failed request or parse returns an empty
		// object instead of null.
		MVersion version = new MVersion();
		Map<String, String> param = new HashMap<String, String>();
		String json = requestGet(Configuration.getCheckLastVersionURL(mContext), param);
		Log.i(TAG, "return json = " + json);
		try {
			ResponseInfo<MVersion> response = JSONUtil.parseJSON(json, new TypeToken<ResponseInfo<MVersion>>(){}.getType());
			// The state field is not checked here, so a reply parsed without a result gives null
			// rather than the fallback.
			version = response.getResult();
		} catch (Exception e) {
			ToastUtil.showMessage(mContext, "服务器内部错误");
		}
		return version;
	}

}
