/*
 * Implements the health knowledge operations on top of MAsyncTask, pairing remote
 * HealthNetProvider calls with local database caches. The two list loaders share a pattern: they
 * may post cached rows early (knowledge lists for an initial or refresh action, hot topics for
 * page 1), then fetch from the network, and when page 1 was requested they write the fresh rows
 * back to the cache for the next load. Comments, praise, the personal list and hot-topic items go
 * straight to the remote providers and return their reply as the task result.
 */
package com.solroria.view.health.service.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.framework.handler.MAsyncTask;
import com.solroria.view.framework.services.BaseService;
import com.solroria.view.health.model.CommentResult;
import com.solroria.view.health.model.MHotHealthInfo;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.health.provider.CommentRemoteProvider;
import com.solroria.view.health.provider.HealthDBProvider;
import com.solroria.view.health.provider.HealthNetProvider;
import com.solroria.view.health.provider.HotHealthInfoDBProvider;
import com.solroria.view.health.service.HealthService;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthServiceImpl extends BaseService implements HealthService {
	
	private static final String TAG=HealthServiceImpl.class.getSimpleName();
	public HealthServiceImpl(Context mContext) {
		super(mContext);
	}
	
	@Override
	public void getKnowledgeList(final String lableId,final int curpage, final int rows,final int type,DataCallbackHandler<Void, Void, List<MKnowledge>> handler) {
		new MAsyncTask<Void, Void, List<MKnowledge>>(handler, mContext) {
			@Override
			protected List<MKnowledge> doBackground(Void... params) {
				Log.i(TAG, "1");
				// types 1 and 2 post the locally cached list first
				if(type==Constants.LISTVIEW_ACTION_INIT||type==Constants.LISTVIEW_ACTION_REFRESH){
					List<MKnowledge> klist=new ArrayList<MKnowledge>();
					HealthDBProvider hLocalProvider= ProviderFactory.getHealthDBProvider(mContext);
					// The empty list made just above is replaced at once by the provider's list;
					// nothing is posted when the cache is empty, so the handler then sees only the
					// remote result.
					klist=hLocalProvider.getLocalKnowledge(lableId);
					Log.i(TAG, "2");
					if(klist.size()>0){
						post(klist);
					}
				}
				Log.i(TAG, "3");
				// 获取远程数据
				HealthNetProvider remoteProvider = ProviderFactory.getHealthNetProvider(mContext);
				// Starting from an empty list means a failed remote call leaves klist empty, which
				// falls through to the null return below.
				List<MKnowledge> klist=new ArrayList<MKnowledge>();
				try {
					klist = remoteProvider.getRemoteKnowledge(lableId, curpage, rows);
					// Only page 1 is cached, so later pages fetched while scrolling never enter
					// the local store; the database write runs here inside doBackground.
					if(curpage==1){
						insertKnowledgeList(klist);
					}
				} catch (Exception e) {
					ToastUtil.showMessage(mContext, "网络异常,请稍后重试");
				}
				Log.i(TAG, "4");
				// An empty or null remote list is reported as null rather than an empty list, so
				// handlers must check for null.
				if (klist != null && klist.size() > 0) {
					return klist;
				} else {
					Log.i(TAG, "6");
					return null;
				}
			}
		}.execute();		
	}
	
	@Override
	public void insertKnowledgeList(List<MKnowledge> knowledges) {
		HealthDBProvider hLocalProvider= ProviderFactory.getHealthDBProvider(mContext);
		hLocalProvider.insertKnowledges(knowledges);
	}

	@Override
	public void submitComment(final String id,final String content,
			DataCallbackHandler<Void, Void, CommentResult> handler) {
		new MAsyncTask<Void, Void, CommentResult>(handler, mContext) {
			@Override
			protected CommentResult doBackground(Void... params) {
				CommentRemoteProvider commentRemoteProvider=ProviderFactory.getCommentRemoteProvider(mContext);
				
				return commentRemoteProvider.submitComment(id,content);
			}
		}.execute();		
	}

	@Override
	public void getMyKnowledgeList(final int curpage, final int rows,
			DataCallbackHandler<Void, Void, List<MKnowledge>> handler) {
		new MAsyncTask<Void, Void, List<MKnowledge>>( handler, mContext) {
			@Override
			protected List<MKnowledge> doBackground( Void... params) {
				List<MKnowledge> list=new ArrayList<MKnowledge>();
				HealthNetProvider myNetProvider=ProviderFactory.getHealthNetProvider(mContext);
				// The empty list made above is discarded; the result is whatever the provider
				// returns.
				list= myNetProvider.getMyKnowledge(curpage, rows);
				return list;
			}
		}.execute();
	}

	@Override
	public void praiseInfo(final String indexId,
			DataCallbackHandler<Void, Void, String> handler) {
		new MAsyncTask<Void, Void, String>(handler, mContext) {
			@Override
			protected String doBackground(Void... params) {
				HealthNetProvider praiseHealthProvider=ProviderFactory.getHealthNetProvider(mContext);
				// The provider's String reply is passed through unchanged as the task result.
				return praiseHealthProvider.praiseInfo(indexId);
				
			}
		}.execute();
	}

	@Override
	public void getHotInfoList(final String time,final int curpage, final int rows,
			DataCallbackHandler<Void, Void, List<MHotHealthInfo>> handler) {
		new MAsyncTask<Void, Void, List<MHotHealthInfo>>(handler, mContext) {
			@Override
			protected List<MHotHealthInfo> doBackground(Void... params) {
				HotHealthInfoDBProvider hotHealthInfoDBProvider=ProviderFactory.getHotHealthInfoDBProvider(mContext);
				// The cache is read on every call, but its rows are posted only for page 1 and
				// only when there are any.
				List<MHotHealthInfo> result=hotHealthInfoDBProvider.getLocalHotKnowledge();
				if(curpage==1&&result!=null&&result.size()>0){
					post(result);
				}
				HealthNetProvider remoteProvider = ProviderFactory.getHealthNetProvider(mContext);
				// result now holds the remote list, so the task's final value is the network data
				// even when empty; cached rows reach the handler only through post.
				result=remoteProvider.getHotList(time, curpage, rows);
				if (curpage == 1&&result.size()>0) {
					hotHealthInfoDBProvider.insertHotInfo(result);
				}
				return result;
			}
		}.execute();
	}

	@Override
	public void getHotInfoMoreList(final String topicId,
			DataCallbackHandler<Void, Void, List<MKnowledge>> handler) {
		new MAsyncTask<Void, Void, List<MKnowledge>>(handler, mContext) {
			@Override
			protected List<MKnowledge> doBackground(Void... params) {
				HealthNetProvider remoteProvider = ProviderFactory.getHealthNetProvider(mContext);
				// The topic id goes to the provider unchanged and its list is the task result.
				return remoteProvider.getHotInfoMoreList(topicId);
			}
		}.execute();
		
	}


}
