/*
 * Posts one feedback message to the server and reads the "state" field of the JSON reply. Errors
 * are shown as a toast in the provider's context rather than thrown.
 */
package com.solroria.view.me.provider.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.me.provider.FeedbackProvider;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackProviderImpl extends BaseHttpProvider implements FeedbackProvider {

	private static final String TAG = FeedbackProviderImpl.class.getSimpleName();
	
	public FeedbackProviderImpl(Context context) {
		super(context);
	}

	@Override
	public String insertOneFeedbackMsg(String message) {
		Map<String, String> param = new HashMap<String, String>();
		/** 传递参数 */
		param.put("title","");
		param.put("content", message);
		// The title is always sent empty, so the server receives only the message as content.
		String json = requestPost(Configuration.getPutOneFeedback(mContext), param);
		try {
			Log.i(TAG, "json = " + json);
			JSONObject mresponse = new JSONObject(json);
			Log.i(TAG, mresponse.getString("state"));
			// The state field is compared as a string. For example, a reply of {"state":1} gives
			// "1" and is returned, while {"state":0} gives "0", shows the server-error toast and
			// returns null.
			if (mresponse != null && mresponse.getString("state").equals(String.valueOf(1))) {
				Log.i(TAG, "1");
				return mresponse.getString("state");
			} else {
				Log.i(TAG, "2");
				ToastUtil.showMessage(mContext, "服务器内部错误");
			}
		} catch (JSONException e) {
			Log.i(TAG, "3");
			ToastUtil.showMessage(mContext, "服务器内部错误");
		}
		return null;
	}

  
}
