/*
 * Wraps the notification providers in background MAsyncTasks so callers get results through a
 * DataCallbackHandler. getLocalNoticationList only reads what the polling service stored in the
 * local table and never contacts the server, while readNotice only calls the server's read-notice
 * endpoint.
 */
package com.solroria.view.main.service.impl;

import android.content.Context;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.framework.handler.MAsyncTask;
import com.solroria.view.framework.services.BaseService;
import com.solroria.view.main.provider.NotificationLocalProvider;
import com.solroria.view.main.provider.NotificationRemoteProvider;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.main.service.NotifyService;
import com.solroria.view.question.model.MComment;

import java.util.List;

/**
 * @ClassName: NotifyServiceImpl
 */
public class NotifyServiceImpl extends BaseService implements NotifyService {

	public NotifyServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void getLocalNoticationList(final String uid,
			DataCallbackHandler<Void, Void, List<MComment>> handler) {
		new MAsyncTask<Void, Void, List<MComment>>(handler, mContext) {
			protected List<MComment> doBackground(Void... params) {
				NotificationLocalProvider notificationLocalProvider = ProviderFactory
						.getNoticationLocalProvider(mContext);
				return notificationLocalProvider
						.getLocalComment(uid);
			}
		}.execute();
	}

	@Override
	public void readNotice(final String uid,
			DataCallbackHandler<Void, Void, String> handler) {
		new MAsyncTask<Void, Void, String>(handler, mContext) {
			protected String doBackground(Void... params) {
				NotificationRemoteProvider provider = ProviderFactory.getNotificationRemoteProvider(mContext);
				// The server's reply is discarded and the handler always receives an empty string,
				// so it gets no server data from this call.
				provider.readNotice(uid);
				return "";
			}
		}.execute();
	}

}
