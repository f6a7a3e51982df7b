/*
 * Fetches notification data from the server over HTTP GET through BaseHttpProvider, with URLs
 * taken from Configuration. getAllNotifications decodes the JSON envelope into a list of MComment,
 * while readNotice returns the raw response body unparsed.
 */
package com.solroria.view.main.provider.impl;

import android.content.Context;

import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.main.model.ResponseInfo;
import com.solroria.view.main.provider.NotificationRemoteProvider;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.question.model.MComment;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * @ClassName: NotificationRemoteProviderImpl
 */
public class NotificationRemoteProviderImpl extends BaseHttpProvider implements
		NotificationRemoteProvider {
	
	public NotificationRemoteProviderImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public LinkedList<MComment> getAllNotifications(String userid) {
		String url = Configuration.getNotificationList(mContext);
		Map<String, String> param = new HashMap<String, String>();
		String json = requestGet(url, param);

		// The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
		// build the nested ResponseInfo<LinkedList<MComment>>; the list is then taken from its
		// result.
		ResponseInfo<LinkedList<MComment>> response = JSONUtil.parseJSON(json,
				new TypeToken<ResponseInfo<LinkedList<MComment>>>() {
				}.getType());
		return response.getResult();
	}

	@Override
	public String readNotice(String userid) {
		String url = Configuration.getReadedNotice(mContext);
		Map<String, String> param = new HashMap<String, String>();
		String json = requestGet(url, param);

		return json;
	}

}
