/*
 * Contract for a local cache of a HealthGuide tag list: read all, replace with a list, or clear.
 */
package com.solroria.view.tag.provider;

import com.solroria.view.health.model.HealthGuide;

import java.util.List;

public interface SysKnowledgeTagLocalProvider {
	List<HealthGuide> getAllLocalKnowledgeTags();

	void insertKnowledgeTags(List<HealthGuide> knowledgetags);
	
	void deleteAllKnowledgeTags();
}
