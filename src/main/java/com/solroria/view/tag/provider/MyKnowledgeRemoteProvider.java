/*
 * Contract for server calls on HealthGuide tags: fetch two lists, add one tag or a collection, and
 * delete one by label id; the write calls return an int.
 */
package com.solroria.view.tag.provider;

import com.solroria.view.health.model.HealthGuide;

import java.util.Collection;
import java.util.List;

public interface MyKnowledgeRemoteProvider {
	List<HealthGuide> getMyKnowledgeTags();

	List<HealthGuide> getAllKnowledgeTags();

	int insertOneMyKnowledgeTag(HealthGuide knowledgetag);
	
	int insertMyKnowledgeTagList(Collection<HealthGuide> knowledgetag);

	int deleteMyKnowledgeTag(String labelid);
}
