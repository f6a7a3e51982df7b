/*
 * Asynchronous operations on tags, each reporting its outcome through a DataCallbackHandler rather
 * than a return value.
 */
package com.solroria.view.tag.service;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.health.model.HealthGuide;
import com.solroria.view.main.model.ResponseInfo;

import java.util.Collection;
import java.util.List;

/**
 * 自己的信息Service
 *
 **/
public interface MyKnowledgeTagService {
	void getMyKnowledgeTagList(
			DataCallbackHandler<Void, Void, List<HealthGuide>> handler);

	void insertMyKnowledgeTag(HealthGuide knowledgetag,
			DataCallbackHandler<Void, Void, ResponseInfo<HealthGuide>> handler);

	/**
	 * Takes a whole collection of tags, unlike the single-tag insert and delete.
	 */
	void syncUserTag(Collection<HealthGuide> tags,
			DataCallbackHandler<Void, Void, ResponseInfo<HealthGuide>> handler);

	void deleteMyKnowledgeTagById(String labelid,
			DataCallbackHandler<Void, Void, ResponseInfo<HealthGuide>> handler);

	/**
	 * Its handler receives a ResponseInfo wrapping a list of tags.
	 */
	void syncSysTagList(
			DataCallbackHandler<Void, Void, ResponseInfo<List<HealthGuide>>> handler);
}
