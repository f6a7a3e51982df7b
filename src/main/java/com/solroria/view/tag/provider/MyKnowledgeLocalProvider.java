/*
 * Contract for a local store of HealthGuide tags: read all, clear, bulk insert, insert one, and
 * delete by label id.
 */
package com.solroria.view.tag.provider;

import com.solroria.view.health.model.HealthGuide;

import java.util.Collection;
import java.util.List;

public interface MyKnowledgeLocalProvider {
    List<HealthGuide> getLocalKnowledgeTag();

    void deleteAllKnowledgeTags();

    void insertKnowledgeTags(Collection<HealthGuide> knowledge);

    void insertOneKnowledgeTag(HealthGuide knowledgetag);

    void deleteKnowledgeTagById(String labelid);
}
