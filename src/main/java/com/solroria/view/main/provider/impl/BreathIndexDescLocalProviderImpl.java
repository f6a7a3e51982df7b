/*
 * Caches a BreathIndexDesc as Gson JSON in the descjson column of the breath_indexdesc table. Each
 * non-null write clears the table first. Each read parses whichever row comes last from a query
 * ordered by id, so the store behaves as a single-slot cache.
 */
package com.solroria.view.main.provider.impl;

import android.content.Context;

import com.solroria.view.framework.provider.BaseDaoProvider;
import com.solroria.view.main.model.BreathIndexDesc;
import com.solroria.view.main.provider.BreathIndexDescLocalProvider;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BreathIndexDescLocalProviderImpl extends BaseDaoProvider<BreathIndexDesc> implements BreathIndexDescLocalProvider {

    /**
     * These are public, non-final statics read on every call, so reassigning tableName would
     * redirect the constructor and all queries of later instances.
     */
    public static String tableName = "breath_indexdesc";
    public static String orderBy = "id";
    public static Gson gson = new Gson();

    public BreathIndexDescLocalProviderImpl(Context mContext) {
        super(mContext, tableName);
    }

    @Override
    public BreathIndexDesc getLatestBreathIndexDesc() {
        BreathIndexDesc breathIndexDesc = null;
        String json =  "";
        List<Map<String, Object>> temp = super.query(tableName, null, null,
                orderBy);
        if (temp != null) {
            // The loop keeps only the last row it parses; an empty or null query result leaves the
            // value null.
            for (Map<String, Object> p : temp) {
                // A missing descjson value becomes "", which Gson parses to null.
                json = (p.get("descjson") == null ? "" : p.get("descjson")
                        .toString());
                breathIndexDesc = gson.fromJson(json, BreathIndexDesc.class);
            }
            return breathIndexDesc;
        } else {
            return breathIndexDesc;
        }
    }

    @Override
    public void insertBreathIndexDesc(BreathIndexDesc breathIndexDesc) {
        // Null input is ignored entirely, so the stored description is kept rather than cleared.
        if(breathIndexDesc != null){
            //先清再插
            deleteBreathIndexDesc();
            Map<String, String> params = new HashMap<String, String>();
            String json = gson.toJson(breathIndexDesc);
            params.put("descjson", json);
            super.insert(tableName, params);
        }

    }

    @Override
    public void deleteBreathIndexDesc() {
        // Also runs at the start of each non-null insert, before the new JSON is written.
        super.deleteAll(tableName);

    }

}
