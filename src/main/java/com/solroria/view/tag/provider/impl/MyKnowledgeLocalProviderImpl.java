/*
 * Stores HealthGuide tags in the local table breath_my_knowledge_tag through the inherited
 * BaseDaoProvider helpers. Each tag is one row, with a labelid column and the whole object
 * serialised as JSON in tag_json. Reads parse each tag_json back into a HealthGuide. Writes build
 * a list of column-to-value maps and hand it to the base insert. The bulk insert clears the table
 * first, so it acts as a full replacement, while the single insert only adds a row.
 */
package com.solroria.view.tag.provider.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.provider.BaseDaoProvider;
import com.solroria.view.health.model.HealthGuide;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.tag.provider.MyKnowledgeLocalProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyKnowledgeLocalProviderImpl extends BaseDaoProvider<HealthGuide>
        implements MyKnowledgeLocalProvider {
    private static final String TAG = MyKnowledgeLocalProviderImpl.class.getSimpleName();

    private static final String tableName = "breath_my_knowledge_tag";

    public MyKnowledgeLocalProviderImpl(Context context) {
        super(context, tableName);
    }

    @Override
    public List<HealthGuide> getLocalKnowledgeTag() {
        List<HealthGuide> klist = new ArrayList<HealthGuide>();
        List<Map<String, Object>> taglist = super.query(tableName, null, null,
                null);
        // No rows, or a null query result, yields the empty list rather than null.
        if (taglist != null && taglist.size() > 0) {
            for (Map map : taglist) {
                String json = map.get("tag_json").toString();
                HealthGuide knowledge = JSONUtil.parseJSON(json,
                        HealthGuide.class);
                klist.add(knowledge);
            }
            return klist;
        }
        return klist;
    }

    @Override
    public void deleteAllKnowledgeTags() {
        super.deleteAll(tableName);
    }

    @Override
    public void insertKnowledgeTags(Collection<HealthGuide> knowledges) {
        List<Map<String, String>> params = new ArrayList<Map<String, String>>();
        // The table is cleared only when there is something to insert; a null or empty collection
        // leaves existing rows in place and passes an empty list to insert.
        if (knowledges != null && knowledges.size() > 0) {
            deleteAllKnowledgeTags();
            for (HealthGuide knowledge : knowledges) {
                Map<String, String> param = new HashMap<String, String>();
                param.put("labelid", knowledge.getTagid());
                param.put("tag_json", JSONUtil.beanToJson(knowledge));
                params.add(param);
            }
        }

        super.insert(tableName, params);
    }

    @Override
    public void insertOneKnowledgeTag(HealthGuide knowledge) {
        Log.i(TAG, "know = " + knowledge);
        List<Map<String, String>> params = new ArrayList<Map<String, String>>();
        // A null tag still reaches the base insert, with an empty row list.
        if (knowledge != null) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("labelid", knowledge.getTagid());
            param.put("tag_json", JSONUtil.beanToJson(knowledge));
            params.add(param);
        }
        super.insert(tableName, params);
    }

    @Override
    public void deleteKnowledgeTagById(String labelid) {
        super.delete(tableName, "labelid", labelid);
    }
}
