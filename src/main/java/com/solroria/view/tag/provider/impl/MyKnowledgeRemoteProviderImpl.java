/*
 * Performs the tag requests against the server through BaseHttpProvider's requestGet and
 * requestPost, with endpoints supplied by Configuration for the current context. Reads parse the
 * body with Gson type tokens into MResponse or MListResponse wrappers. Writes send tag ids as form
 * parameters and return the state field of the JSON reply. The write methods catch their failures
 * and return 0, showing a toast on AppException. Fetching the user's tags throws AppException
 * instead, and fetching all tags returns null.
 */
package com.solroria.view.tag.provider.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.database.model.MListResponse;
import com.solroria.database.model.MResponse;
import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.health.model.HealthGuide;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.tag.provider.MyKnowledgeRemoteProvider;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyKnowledgeRemoteProviderImpl extends BaseHttpProvider implements
        MyKnowledgeRemoteProvider {

    private static final String TAG = MyKnowledgeRemoteProviderImpl.class
            .getSimpleName();

    public MyKnowledgeRemoteProviderImpl(Context mContext) {
        super(mContext);
    }

    @Override
    public List<HealthGuide> getMyKnowledgeTags() {

        Map<String, String> param = new HashMap<String, String>();
        String json = requestGet(Configuration.getMyKnowledgeTagUrl(mContext),
                param);
        MResponse<HealthGuide> mresponse = JSONUtil.parseJSON(
                json, new TypeToken<MResponse<HealthGuide>>() {
                }.getType());
        // Anything but state 1 counts as failure; a body that parses to null is reported with code
        // 0.
        if (mresponse == null || mresponse.getState() != 1) {
            throw new AppException(mresponse == null ? 0 : mresponse.getState(), "服务器内部错误");
        }
        // Here the result wrapper holds the tags under its list, unlike the all-tags call, whose
        // result is the list itself.
        return mresponse.getResult().getList();
    }

    @Override
    public int insertOneMyKnowledgeTag(HealthGuide knowledgetag) {
        Map<String, String> param = new HashMap<String, String>();
        // The tag must be non-null, since its id is read before any request is made.
        param.put("tagId", knowledgetag.getTagid());

        try {
            String json = requestPost(
                    Configuration.getPutOneMyKnowledgeTag(mContext), param);
            JSONObject mresponse = new JSONObject(json);
            // A reply without an integer state key throws JSONException and ends in the 0 below.
            if (mresponse != null)
                return mresponse.getInt("state");
        } catch (AppException e) {
            ToastUtil.showMessage(mContext, "网络连接异常，请稍后重试");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 0 stands for every failure path, the same value a server state of 0 would give.
        return 0;
    }

    @Override
    public int deleteMyKnowledgeTag(String labelid) {
        Map<String, String> param = new HashMap<String, String>();
        // Deletion sends the same tagId parameter the single insert uses, to a different endpoint.
        param.put("tagId", labelid);
        try {
            String json = requestPost(
                    Configuration.getDelOneMyKnowledgeTag(mContext), param);
            JSONObject mresponse = new JSONObject(json);
            if (mresponse != null)
                return mresponse.getInt("state");
        } catch (AppException e) {
            ToastUtil.showMessage(mContext, "网络连接异常，请稍后重试");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int insertMyKnowledgeTagList(Collection<HealthGuide> list) {
        Map<String, String> param = new HashMap<String, String>();
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (HealthGuide tag : list) {
                sb.append(tag.getTagid()).append(",");
            }
            // Drops the trailing comma, so ids a and b are sent as a,b.
            sb.deleteCharAt(sb.length() - 1);
            param.put("tagIds", sb.toString());
        } else {
            // An empty or null collection still posts to the sync endpoint, with an empty tagIds
            // value.
            param.put("tagIds", "");
        }
        try {
            String json = requestPost(Configuration.getSyncUserTag(mContext),
                    param);
            JSONObject mresponse = new JSONObject(json);
            if (mresponse != null)
                return mresponse.getInt("state");
        } catch (AppException e) {
            ToastUtil.showMessage(mContext, "网络连接异常，请稍后重试");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public List<HealthGuide> getAllKnowledgeTags() {
        List<HealthGuide> list = null;
        try {
            Map<String, String> param = new HashMap<String, String>();
            String json = requestGet(
                    Configuration.getAllKnowledgeTagUrl(mContext), param);
            Log.d(TAG, "json = " + json);
            MListResponse<HealthGuide> mresponse = JSONUtil
                    .parseJSON(json,
                            new TypeToken<MListResponse<HealthGuide>>() {
                            }.getType());
            Log.d(TAG, "mresponse = " + JSONUtil.beanToJson(mresponse.getResult()));
            //存储标签列表
            CacheAppData.keepTagList(mContext, JSONUtil.beanToJson(mresponse.getResult()));
            if (mresponse != null && mresponse.getState() == 1) {
                list = mresponse.getResult();
            }
        } catch (Exception e) {
            // Any exception, including a parse error, is logged and the method returns null.
            Log.e(TAG, e.getMessage());
        }
        return list;
    }

}
