/*
 * Runs each question operation as a background task whose result goes to the caller's
 * DataCallbackHandler, using the mContext held by BaseService. Each method builds an MAsyncTask
 * around the handler, fetches its providers from ProviderFactory inside doBackground, and returns
 * that method's result as the task result. The full list and page 1 of the public list first pass
 * the cached local list to post, then fetch from the server and store what comes back locally. A
 * new question or reply is written to the local store only after the remote call reports success.
 * The other lists, the detail view and both deletes use the remote provider alone.
 */
package com.solroria.view.question.service.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.framework.handler.MAsyncTask;
import com.solroria.view.framework.services.BaseService;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.question.model.MQuestion;
import com.solroria.view.question.model.MQuestionReview;
import com.solroria.view.question.provider.QuestionLocalProvider;
import com.solroria.view.question.provider.QuestionRemoteProvider;
import com.solroria.view.question.provider.QuestionReplyProvider;
import com.solroria.view.question.service.QuestionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionServiceImpl extends BaseService implements
		QuestionService {

	private final static String TAG = QuestionServiceImpl.class
			.getSimpleName();

	/**
	 * The context is handed to BaseService, and every task and provider lookup below reads it back
	 * as mContext.
	 */
	public QuestionServiceImpl(Context mContext) {
		super(mContext);
	}

	/**
	 * The uid argument is not read here; the local list and the remote getQuestionList call both
	 * take no filter.
	 */
	@Override
	public void getQuestionList(final String uid,
			DataCallbackHandler<Void, Void, List<MQuestion>> handle) {

		new MAsyncTask<Void, Void, List<MQuestion>>(handle, mContext) {

			@Override
			protected List<MQuestion> doBackground(Void... params) {
				List<MQuestion> queslist = new ArrayList<MQuestion>();
				QuestionLocalProvider qsLocalProvider = ProviderFactory
						.getQuestionLocalProvider(mContext);
				// The empty list created above is replaced here, so that initial value is never
				// used.
				queslist = qsLocalProvider.getLocalQuestionList();

				// Cached rows are posted before the network call, so the handler can get local
				// data first; the value returned at the end is the remote list, not this one.
				if (queslist.size() > 0) {
					post(queslist);
				}

				QuestionRemoteProvider remoteProvider = ProviderFactory
						.getQuestionRemoteProvider(mContext);
				// The local store is rewritten only when this list is non-null and non-empty, so
				// an empty server reply keeps the old cache, and the empty or null remote list is
				// still what gets returned.
				queslist = remoteProvider.getQuestionList();
				// 录入到本地数据库中去
				if (queslist != null && !queslist.isEmpty()) {
					qsLocalProvider
							.insertQuestions(1, queslist);
				}

				return queslist;
			}
		}.execute();
	}
	
	/**
	 * Unlike the public list, this list is neither read from nor written to the local store; each
	 * page comes straight from the server.
	 */
	@Override
	public void getMyQuestionList(final String lastdate, final int page, final int rows,
			final String usertype,
			DataCallbackHandler<Void, Void, List<MQuestion>> handle) {
		
		Log.i(TAG, "entering qlist");
		new MAsyncTask<Void, Void, List<MQuestion>>(handle, mContext) {
			
			@Override
			protected List<MQuestion> doBackground(Void... params) {
				// 初始化请求参数
				Map<String, String> reqvo = new HashMap<String, String>();
				// For example, with lastdate set, page 2, rows 20 and an empty usertype, the
				// request holds lastDate, page "2" and rows "20", and no type key.
				if (!StringUtil.isEmpty(lastdate)) {	//第一页次没有参数
					reqvo.put("lastDate", lastdate);
				}
				reqvo.put("page", page + "");
				reqvo.put("rows", rows + "");
				if (!StringUtil.isEmpty(usertype)) {
					reqvo.put("type", usertype);
				}
				List<MQuestion> queslist = new ArrayList<MQuestion>();
				
				Log.i(TAG, "question here : " + queslist);

				QuestionRemoteProvider remoteProvider = ProviderFactory
						.getQuestionRemoteProvider(mContext);
				// Whatever the provider returns, including null, is passed to the handler
				// unchanged.
				queslist = remoteProvider.getMyQuestionList(reqvo);
				
				return queslist;
			}
		}.execute();
	}

	/**
	 * This runs on the caller's thread, not in a task, and uses the same insertQuestions(1, ...)
	 * call as the list loaders.
	 */
	@Override
	public void insertQuestionList(List<MQuestion> queslist) {
		ProviderFactory.getQuestionLocalProvider(mContext).insertQuestions(1, queslist);
	}
	
	/**
	 * Parameters are built the same way as in getMyQuestionList, but the local cache is involved
	 * only when page is 1.
	 */
	@Override
	public void getPubQuestionList(final String lastdate,final int page, final int rows,
			final String usertype,
			DataCallbackHandler<Void, Void, List<MQuestion>> handle) {
		new MAsyncTask<Void, Void, List<MQuestion>>(handle, mContext) {

			@Override
			protected List<MQuestion> doBackground(Void... params) {
				// 初始化请求参数
				Map<String, String> reqvo = new HashMap<String, String>();
				if (!StringUtil.isEmpty(lastdate)) {	//第一页次没有参数
					reqvo.put("lastDate", lastdate);
				}
				reqvo.put("page", page + "");
				reqvo.put("rows", rows + "");
				if (!StringUtil.isEmpty(usertype)) {
					reqvo.put("type", usertype);
				}
				List<MQuestion> queslist = new ArrayList<MQuestion>();
				QuestionLocalProvider qsLocalProvider = ProviderFactory
						.getQuestionLocalProvider(mContext);
				// The cache is read for every page, even though it is posted only for page 1.
				queslist = qsLocalProvider.getLocalQuestionList();

				Log.i(TAG, "question : " + queslist);
				
				// Same cached-then-remote sequence as getQuestionList. The cache holds the first page,
				// so it is posted only for page 1; later pages come from the server alone.
				if (page == 1 && queslist.size() > 0) {
					post(queslist);
				}
				
				Log.i(TAG, "question here : " + queslist);
				

				QuestionRemoteProvider remoteProvider = ProviderFactory
						.getQuestionRemoteProvider(mContext);
				// For page 2 and later the result goes only to the handler, so the cache keeps
				// holding the first page.
				queslist = remoteProvider.getPubQuestionList(reqvo);
				
				
				// 录入到本地数据库中去
				if (queslist != null && page == 1) {
					// Only the first page replaces the cache; an empty first page is still passed to
					// insertQuestions.
					qsLocalProvider.insertQuestions(1, queslist);
				
					for (MQuestion qs : queslist) {
						Log.i(TAG, "remote q = " + qs);
					}

					Log.i(TAG, "size = " + queslist.size());
				}
				
				return queslist;
			}
		}.execute();
	}

	/**
	 * The handler receives the same question object that was passed in, whether or not the remote
	 * insert succeeded.
	 */
	@Override
	public void insertOneQuestion(final MQuestion question,
			DataCallbackHandler<Void, Void, MQuestion> handle)
			throws AppException {
		new MAsyncTask<Void, Void, MQuestion>(handle, mContext) {

			@Override
			protected MQuestion doBackground(Void... params) {
				QuestionRemoteProvider remoteProvider = ProviderFactory
						.getQuestionRemoteProvider(mContext);
				// A state of 1 is the only value that leads to a local copy; for example, state 0
				// skips the local insert but still returns the question.
				int state = remoteProvider.insertOneQuestion(question);

				Log.i(TAG, "state = " + state);
				// 录入到本地数据库中去
				if (state == 1) {
					Log.i(TAG, "here");
					QuestionLocalProvider qsLocalProvider = ProviderFactory
							.getQuestionLocalProvider(mContext);
					qsLocalProvider.insertOneQuestion(question);
					Log.i(TAG, "here1");
				}
				return question;
			}
		}.execute();

	}

	/**
	 * The id is the question being answered; it is sent with the content and also used as the key
	 * when the reply is cached locally.
	 */
	@Override
	public void submitComment(final String id, final String content,
			DataCallbackHandler<Void, Void, MQuestionReview> handle) {
		new MAsyncTask<Void, Void, MQuestionReview>(handle, mContext) {

			@Override
			protected MQuestionReview doBackground(Void... params) {
				QuestionReplyProvider provider = ProviderFactory
						.getQuestionReplyProvider(mContext);
				MQuestionReview result = provider.submitComment(id, content);

				Log.i(TAG, "insert review = " + result);

				// A null result means nothing is cached and the handler gets null.
				if (result != null) {
					QuestionLocalProvider lprovider = ProviderFactory
							.getQuestionLocalProvider(mContext);
					lprovider.insertOneReply(id, result);
				}
				return result;
			}
		}.execute();
	}

	/**
	 * The question is fetched from the server each time, with no local lookup or caching.
	 */
	@Override
	public void getQuestionDetail(final String questionId,
			DataCallbackHandler<Void, Void, MQuestion> handle) {
		new MAsyncTask<Void, Void, MQuestion>(handle, mContext) {

			@Override
			protected MQuestion doBackground(Void... params) {
				// 初始化请求参数
				Map<String, String> reqvo = new HashMap<String, String>();
				reqvo.put("questionId", questionId + "");

				QuestionRemoteProvider remoteProvider = ProviderFactory
						.getQuestionRemoteProvider(mContext);
				// The provider gets the raw questionId, not the reqvo map built above.
				MQuestion detail = remoteProvider.getQuestionDetail(questionId);
				Log.i(TAG, "detail = " + detail);

				return detail;
			}
		}.execute();
	}

	/**
	 * aliasesId is the only filter that reaches the request; loadtype is not read.
	 */
	@Override
	public void getQuestionCategoryList(final String lastdate, final int page,
			final int rows, final String loadtype, final String aliasesId,
			DataCallbackHandler<Void, Void, List<MQuestion>> handle) {
		new MAsyncTask<Void, Void, List<MQuestion>>(handle, mContext) {

			@Override
			protected List<MQuestion> doBackground(Void... params) {
				// 初始化请求参数
				Map<String, String> reqvo = new HashMap<String, String>();
				
				// For example, page 1, rows 10, aliasesId "7" and no lastdate give the keys page
				// "1", rows "10" and tagId "7".
				reqvo.put("page", page + "");
				reqvo.put("rows", rows + "");
				// aliasesId is sent as tagId and omitted when empty.
				if (!StringUtil.isEmpty(aliasesId)) {
					reqvo.put("tagId", aliasesId);
				}
				if (!StringUtil.isEmpty(lastdate)) {	//第一页次没有参数
					reqvo.put("lastDate", lastdate);
				}
				
				List<MQuestion> queslist = new ArrayList<MQuestion>();
				
				Log.i(TAG, "question here : " + queslist);
				
				QuestionRemoteProvider remoteProvider = ProviderFactory
						.getQuestionRemoteProvider(mContext);
				// Unlike the public list, this result is not written to the local store.
				queslist = remoteProvider.getQuestionCategoryList(reqvo);
				
				
				for (MQuestion qs : queslist) {
					Log.i(TAG, "remote q = " + qs);
				}

				Log.i(TAG, "size = " + queslist.size());
				
				return queslist;
			}
		}.execute();

	}

	/**
	 * Only the remote provider is called, and its result string is passed to the handler
	 * unchanged.
	 */
	@Override
	public void delQuestion(final String questionId,
			DataCallbackHandler<Void, Void, String> handle) {
		new MAsyncTask<Void, Void, String>(handle, mContext) {

			@Override
			protected String doBackground(Void... params) {
				// 初始化请求参数
				Map<String, String> reqvo = new HashMap<String, String>();
				reqvo.put("questionId", questionId + "");

				QuestionRemoteProvider remoteProvider = ProviderFactory
						.getQuestionRemoteProvider(mContext);
				String result = remoteProvider.delQuestion(questionId);
				
				return result;
			}
		}.execute();

	}

	/**
	 * As with delQuestion, the reply id goes straight to the remote provider and its result string
	 * is passed to the handler unchanged.
	 */
	@Override
	public void delReply(final String replyId,
			DataCallbackHandler<Void, Void, String> handle) {
		new MAsyncTask<Void, Void, String>(handle, mContext) {

			@Override
			protected String doBackground(Void... params) {
				// 初始化请求参数
				Map<String, String> reqvo = new HashMap<String, String>();
				reqvo.put("replyId", replyId + "");
				
				QuestionRemoteProvider remoteProvider = ProviderFactory
						.getQuestionRemoteProvider(mContext);
				String result = remoteProvider.delQuestionReply(replyId);

				return result;
			}
		}.execute();

	}

}
