/*
 * Implements health search by wrapping each call in an MAsyncTask built with the caller's handler
 * and the service context, then started with execute(). History calls go to the
 * HealthSearchProvider and the knowledge search to the HealthNetProvider, each taken from
 * ProviderFactory inside doBackground on every call. Whatever doBackground returns is the task's
 * result; the history edits return null because their handlers carry Void. The only state the
 * service keeps is the context from BaseService.
 */
package com.solroria.view.health.service.impl;

import android.content.Context;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.framework.handler.MAsyncTask;
import com.solroria.view.framework.model.page.MPageObject;
import com.solroria.view.framework.services.BaseService;
import com.solroria.view.health.model.HealthSearchModel;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.health.provider.HealthNetProvider;
import com.solroria.view.health.provider.HealthSearchProvider;
import com.solroria.view.health.service.HealthSearchService;
import com.solroria.view.main.provider.ProviderFactory;

import java.util.List;

public class HealthSearchServiceImpl extends BaseService implements HealthSearchService{
	public HealthSearchServiceImpl(Context mContext) {
		super(mContext);
	}
	
	@Override
	public void getSearchHistory(DataCallbackHandler<Void, Void, List<HealthSearchModel>> handler) {
		// The history list is returned exactly as the provider gives it, with no sorting or
		// filtering here.
		new MAsyncTask<Void, Void, List<HealthSearchModel>>(handler, mContext) {
			@Override
			protected List<HealthSearchModel> doBackground(Void... params) {
				HealthSearchProvider healthSearchProvider = ProviderFactory.getHealthSearchProvider(mContext);
				return healthSearchProvider.getSearchHistory();
			}
		}.execute();
	}

	
	@Override
	public void delAllHistory(DataCallbackHandler<Void, Void, Void> handler) {
		new MAsyncTask<Void, Void, Void>(handler, mContext) {
			@Override
			protected Void doBackground(Void... params) {
				HealthSearchProvider healthSearchProvider = ProviderFactory.getHealthSearchProvider(mContext);
				healthSearchProvider.delAllHistory();
				return null;
			}
		}.execute();
	}

	@Override
	public void delOneHistory(final String _id, DataCallbackHandler<Void, Void, Void> handler) {
		new MAsyncTask<Void, Void, Void>(handler, mContext) {
			@Override
			protected Void doBackground(Void... params) {
				HealthSearchProvider healthSearchProvider = ProviderFactory.getHealthSearchProvider(mContext);
				healthSearchProvider.delOneHistory(_id);
				return null;
			}
		}.execute();
	}

	@Override
	public void insertOneSearchRecord(final HealthSearchModel model,
			DataCallbackHandler<Void, Void, Void> handler) {
		new MAsyncTask<Void, Void, Void>(handler, mContext) {
			@Override
			protected Void doBackground(Void... params) {
				HealthSearchProvider healthSearchProvider = ProviderFactory.getHealthSearchProvider(mContext);
				// Records are matched by search text, so each text keeps a single record:
				// searching "sleep" a second time finds the first record and only refreshes its
				// time.
				HealthSearchModel oldmodel = healthSearchProvider.getSearchHistoryByContent(model.getSearchText());
				if(oldmodel != null){
					// The new time is the current epoch milliseconds as a String; the other fields
					// of the old record stay as they were.
					healthSearchProvider.updateSearchTime(oldmodel.get_id(), System.currentTimeMillis()+"");
				}else{
					// Only text not yet in history is inserted, so the passed model is stored as
					// given, with whatever time it already carries.
					healthSearchProvider.insertOneSearchRecord(model);
				}
				return null;
			}
			
		}.execute();
	}
	@Override
	public void getSearchHealth(final Integer page, final Integer count,
			final String tagid,final String content,
			DataCallbackHandler<Void, Void, MPageObject<MKnowledge>> handler) {
		new MAsyncTask<Void, Void,MPageObject<MKnowledge>>(handler, mContext) {
			@Override
			protected MPageObject<MKnowledge> doBackground( Void... params) {
				HealthNetProvider myNetProvider=ProviderFactory.getHealthNetProvider(mContext);
				
				List<MKnowledge> list= myNetProvider.getMyKnowledge(page, count,tagid,content);
				// The network list is wrapped in an MPageObject so the handler gets content and
				// paging fields together; the paging fields are filled from the request arguments,
				// not from the server reply.
				MPageObject<MKnowledge> pageObject=new MPageObject<MKnowledge>();
				pageObject.setContent( list);
				pageObject.setTotalNumber((long)count);
				pageObject.setTotalPage(page);
				return pageObject;
			}
		}.execute();
	
	}
}
