/*
 * Declares the asynchronous operations for health search: reading, clearing, deleting and
 * recording local search history, and fetching knowledge items by tag and text. Each method
 * reports its result through the DataCallbackHandler passed in, not by a return value.
 */
package com.solroria.view.health.service;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.framework.model.page.MPageObject;
import com.solroria.view.health.model.HealthSearchModel;
import com.solroria.view.health.model.MKnowledge;

import java.util.List;

public interface HealthSearchService {
	void getSearchHistory(DataCallbackHandler<Void, Void, List<HealthSearchModel>> handler);
	
	void delAllHistory(DataCallbackHandler<Void, Void, Void> handler);
	
	void delOneHistory(String _id, DataCallbackHandler<Void, Void, Void> handler);
	
	void insertOneSearchRecord(HealthSearchModel model,  DataCallbackHandler<Void, Void, Void> handler);
	
	void getSearchHealth(final Integer page, final Integer count, final String tagid,final String content,DataCallbackHandler<Void, Void, MPageObject<MKnowledge>> handler);
}
