/*
 * Fetches the latest BreathIndexDesc with a parameterless GET to the URL from
 * Configuration.getSpeciyDesc. It parses the body into a ResponseInfo envelope through JSONUtil
 * and returns the envelope's result.
 */
package com.solroria.view.main.provider.impl;

import android.content.Context;

import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.main.model.BreathIndexDesc;
import com.solroria.view.main.model.ResponseInfo;
import com.solroria.view.main.provider.BreathIndexDescRemoteProvider;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.util.JSONUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BreathIndexDescRemoteProviderImpl extends BaseHttpProvider implements BreathIndexDescRemoteProvider {
    /**
     * 构造函数
     *
     * @param mContext
     */
    public BreathIndexDescRemoteProviderImpl(Context mContext) {
        super(mContext);
    }

    @Override
    public BreathIndexDesc getLatestBreathIndexDesc() {
        // The map stays empty, but requestGet still receives a non-null parameter map.
        Map<String, String> param = new HashMap<String, String>();
        String json = requestGet(Configuration.getSpeciyDesc(mContext), param);
        // TypeToken keeps ResponseInfo's type argument, so the result comes back typed as
        // BreathIndexDesc.
        Type type =new TypeToken<ResponseInfo<BreathIndexDesc>>() {
        }.getType();
        ResponseInfo<BreathIndexDesc> response = JSONUtil.parseJSON(json, type);
        return response.getResult();
    }
}
