/*
 * Declares the health knowledge operations: paged lists by label, the user's own list, praising an
 * item, hot topics and their items, and posting comments, each giving its result through a
 * DataCallbackHandler. insertKnowledgeList differs: it takes no handler and returns nothing, and
 * its implementation stores the given items locally.
 */
package com.solroria.view.health.service;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.health.model.CommentResult;
import com.solroria.view.health.model.MHotHealthInfo;
import com.solroria.view.health.model.MKnowledge;

import java.util.List;

public interface HealthService {
	void getKnowledgeList(String lableId,int curpage, int rows,int type,DataCallbackHandler<Void, Void, List<MKnowledge>> handler);
	
	void getMyKnowledgeList(int curpage, int rows,DataCallbackHandler<Void, Void, List<MKnowledge>> handler);
	
	void praiseInfo(final String indexId ,DataCallbackHandler<Void, Void, String> handler);
	void getHotInfoList(final String time,final int curpage, final int rows,DataCallbackHandler<Void, Void, List<MHotHealthInfo>> handler);
	public void getHotInfoMoreList(final String topicId,DataCallbackHandler<Void, Void, List<MKnowledge>> handler);
	
	public void submitComment(final String id,final String content,DataCallbackHandler<Void, Void, CommentResult> handler);
	
	public void insertKnowledgeList(List<MKnowledge> knowledges);
	
	
}
