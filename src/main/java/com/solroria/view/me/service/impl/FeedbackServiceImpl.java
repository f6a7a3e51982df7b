/*
 * Saves feedback text by running the feedback provider's insert call inside an MAsyncTask built
 * with the caller's handler, so insertOneFeedback returns once the task is started.
 */
package com.solroria.view.me.service.impl;

import android.content.Context;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.framework.handler.MAsyncTask;
import com.solroria.view.framework.services.BaseService;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.me.provider.FeedbackProvider;
import com.solroria.view.me.service.FeedbackService;

public class FeedbackServiceImpl extends BaseService implements
		FeedbackService {
	private static final String TAG = FeedbackServiceImpl.class.getSimpleName();

	public FeedbackServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void insertOneFeedback(final String fbContent,
			DataCallbackHandler<Void, Void, String> handler) {

		new MAsyncTask<Void, Void, String>(handler, mContext) {

			@Override
			protected String doBackground(Void... params) {
				// The provider is obtained inside doBackground from the context kept by
				// BaseService, and its string reply is returned as the task's result for the
				// handler.
				FeedbackProvider provider = ProviderFactory
						.getFeedbackProvider(mContext);
				return provider.insertOneFeedbackMsg(fbContent);
			}
		}.execute();
	}

}
