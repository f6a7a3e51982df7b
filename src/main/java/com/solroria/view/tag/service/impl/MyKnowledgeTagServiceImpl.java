/*
 * Runs knowledge-tag operations for the current user as MAsyncTask background work, pairing a
 * remote provider with a local cache provider from ProviderFactory. Reads go to the local cache
 * first and then to the remote side, and remote results are written back into the cache. Writes go
 * to the remote side first and change the local cache only when the remote status is 1. Each
 * result goes to the DataCallbackHandler passed to the method. System tags use their own local
 * provider, kept apart from the user's own tags.
 */
package com.solroria.view.tag.service.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.framework.handler.MAsyncTask;
import com.solroria.view.framework.services.BaseService;
import com.solroria.view.health.model.HealthGuide;
import com.solroria.view.main.model.ResponseInfo;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.tag.provider.MyKnowledgeLocalProvider;
import com.solroria.view.tag.provider.MyKnowledgeRemoteProvider;
import com.solroria.view.tag.provider.SysKnowledgeTagLocalProvider;
import com.solroria.view.tag.service.MyKnowledgeTagService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyKnowledgeTagServiceImpl extends BaseService implements MyKnowledgeTagService {

	private static final String TAG = MyKnowledgeTagServiceImpl.class
			.getSimpleName();

	public MyKnowledgeTagServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void getMyKnowledgeTagList(
			DataCallbackHandler<Void, Void, List<HealthGuide>> handler) {

		// The cached list is passed to post before the network call, but doBackground returns the
		// remote list. When the remote call gives null or an empty list, that value is returned
		// instead of the cached list, and the cache is left as it was.
		new MAsyncTask<Void, Void, List<HealthGuide>>(handler, mContext) {
			@Override
			protected List<HealthGuide> doBackground(Void... params) {
				// 获取缓存
				List<HealthGuide> tagList = new ArrayList<HealthGuide>();

				MyKnowledgeLocalProvider mkLocalProvider = ProviderFactory
						.getMyKnowledgeTagLocalProvider(mContext);

				tagList = mkLocalProvider.getLocalKnowledgeTag();
				Log.i(TAG, "question : " + tagList);
				if (tagList.size() > 0) {
					post(tagList);

				}

				MyKnowledgeRemoteProvider remoteProvider = ProviderFactory
						.getMyKnowledgeRemoteProvider(mContext);
				// 获取远程
				tagList = remoteProvider.getMyKnowledgeTags();
				if (tagList != null && !tagList.isEmpty()) {
					// 存入缓存
					Log.i(TAG, "remote qlist = " + tagList);
					mkLocalProvider.insertKnowledgeTags(tagList);
				}

				return tagList;
			}

		}.execute();

	}

	@Override
	public void insertMyKnowledgeTag(
			final HealthGuide knowledgetag,
			DataCallbackHandler<Void, Void, ResponseInfo<HealthGuide>> handler) {

		new MAsyncTask<Void, Void, ResponseInfo<HealthGuide>>(handler, mContext) {

			@Override
			protected ResponseInfo<HealthGuide> doBackground(Void... params) {
				// info stays null when knowledgetag is null, so the handler gets a null result and
				// no provider is called.
				ResponseInfo<HealthGuide> info = null;
				if (knowledgetag != null) {
					MyKnowledgeRemoteProvider remoteProvider = ProviderFactory
							.getMyKnowledgeRemoteProvider(mContext);
					int status = remoteProvider
							.insertOneMyKnowledgeTag(knowledgetag);
					// A status of 1 is taken as remote success. Any other status is still returned
					// in info, but the local cache is left untouched, so a tag the server did not
					// accept is not cached here.
					if (status == 1) {
						MyKnowledgeLocalProvider mkLocalProvider = ProviderFactory
								.getMyKnowledgeTagLocalProvider(mContext);
						mkLocalProvider.insertOneKnowledgeTag(knowledgetag);
					}
					info = new ResponseInfo<HealthGuide>();
					info.setState(status);
				}
				return info;
			}

		}.execute();

	}

	@Override
	public void deleteMyKnowledgeTagById(
			final String labelid,
			DataCallbackHandler<Void, Void, ResponseInfo<HealthGuide>> handler) {

		new MAsyncTask<Void, Void, ResponseInfo<HealthGuide>>(handler, mContext) {

			@Override
			protected ResponseInfo<HealthGuide> doBackground(Void... params) {
				ResponseInfo<HealthGuide> info = null;
				// A null or empty id skips both providers and yields a null info.
				if (labelid != null && !"".equals(labelid)) {
					MyKnowledgeRemoteProvider remoteProvider = ProviderFactory
							.getMyKnowledgeRemoteProvider(mContext);
					int status = remoteProvider.deleteMyKnowledgeTag(labelid);
					// Same rule as insert: the local row is removed only after the server reports
					// 1.
					if (status == 1) {
						MyKnowledgeLocalProvider mkLocalProvider = ProviderFactory
								.getMyKnowledgeTagLocalProvider(mContext);
						mkLocalProvider.deleteKnowledgeTagById(labelid);
					}
					info = new ResponseInfo<HealthGuide>();
					info.setState(status);
				}
				return info;
			}

		}.execute();

	}

	@Override
	public void syncUserTag(final Collection<HealthGuide> list,
			DataCallbackHandler<Void, Void, ResponseInfo<HealthGuide>> handler) {
		new MAsyncTask<Void, Void, ResponseInfo<HealthGuide>>(handler, mContext) {

			@Override
			protected ResponseInfo<HealthGuide> doBackground(Void... params) {
				ResponseInfo<HealthGuide> info = null;
				// Only a null collection is skipped. An empty one is still sent to the server,
				// which is how clearing every subscription reaches both sides.
				if (list != null) {
					MyKnowledgeRemoteProvider remoteProvider = ProviderFactory
							.getMyKnowledgeRemoteProvider(mContext);
					int status = remoteProvider.insertMyKnowledgeTagList(list);
					if (status == 1) {
						MyKnowledgeLocalProvider mkLocalProvider = ProviderFactory
								.getMyKnowledgeTagLocalProvider(mContext);
						// insertKnowledgeTags keeps the old rows for an empty selection
						if (list.isEmpty()) {
							mkLocalProvider.deleteAllKnowledgeTags();
						}
						mkLocalProvider.insertKnowledgeTags(list);
					}
					info = new ResponseInfo<HealthGuide>();
					info.setState(status);
				}
				return info;
			}

		}.execute();

	}

	@Override
	public void syncSysTagList(
			DataCallbackHandler<Void, Void, ResponseInfo<List<HealthGuide>>> handler) {
		new MAsyncTask<Void, Void, ResponseInfo<List<HealthGuide>>>(handler,
				mContext) {

			@Override
			protected ResponseInfo<List<HealthGuide>> doBackground(
					Void... params) {
				Log.i(TAG, "reaching here");
				MyKnowledgeRemoteProvider remoteProvider = ProviderFactory
						.getMyKnowledgeRemoteProvider(mContext);
				// A remote list with at least one tag replaces the cached system tags. Otherwise
				// the cached system tags are used in its place.
				List<HealthGuide> guideList = remoteProvider.getAllKnowledgeTags();
				Log.i(TAG, "list = "+guideList);
				if (guideList != null&&guideList.size()>0) {
					SysKnowledgeTagLocalProvider mkLocalProvider = ProviderFactory
							.getSysKnowledgeTagLocalProvider(mContext);
					mkLocalProvider.insertKnowledgeTags(guideList);
				} else {
					SysKnowledgeTagLocalProvider mkLocalProvider = ProviderFactory
							.getSysKnowledgeTagLocalProvider(mContext);
					guideList = mkLocalProvider.getAllLocalKnowledgeTags();
					Log.i(TAG, "local guide list = "+guideList);
					// When neither source gives a tag, the task throws AppException instead of
					// returning an empty result.
					if(guideList==null ||guideList.size() ==0){
						throw new AppException("无法获取部位信息");
					}
				}

			 
				ResponseInfo<List<HealthGuide>> rsp = new ResponseInfo<List<HealthGuide>>();
				rsp.setResult(guideList);
				// State is set to 1 on both the remote path and the cached path, so callers cannot
				// tell which source the list came from.
				rsp.setState(1);
				return rsp;

			}

		}.execute();
	}

}
