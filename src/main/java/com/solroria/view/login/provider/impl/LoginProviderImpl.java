/*
 * Each login call becomes a request to a URL taken from Configuration for the current context,
 * with its arguments packed into a fresh parameter map. The returned JSON string is parsed by
 * JSONUtil into AccessToken or UserInfo. Calls share no state beyond the context inherited from
 * BaseHttpProvider.
 */
package com.solroria.view.login.provider.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.model.oauth.AccessToken;
import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.login.model.UserInfo;
import com.solroria.view.login.provider.LoginProvider;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.other.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginProviderImpl extends BaseHttpProvider implements LoginProvider {
    private static final String TAG = LoginProviderImpl.class.getSimpleName();

    public LoginProviderImpl(Context mContext) {
        super(mContext);
    }

    public AccessToken getOauthToken(String imei) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("imei", imei);
        String json = requestGet(Configuration.getTokenUrl(mContext), param);
        return JSONUtil.parseJSON(json, AccessToken.class);
    }

    public AccessToken getOauthRefreshToken(String refreshToken) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("refresh_token", refreshToken);
        String json = requestGet(Configuration.getRefreshTokenUrl(mContext), param);
        return JSONUtil.parseJSON(json, AccessToken.class);
    }
    
    /**
     * Sends both the device id and the WeChat authorization code, and maps the reply to UserInfo
     * rather than AccessToken.
     */
    public UserInfo getOauthTokenByWx(String imei, String wxCode) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("imei", imei);
        param.put("code", wxCode);
        String json = requestGet(Configuration.getWxTokenUrl(mContext), param);
        return JSONUtil.parseJSON(json, UserInfo.class);
    }
    
    public boolean removeCurrentOauthToken(String oldtoken) {
    	// When StringUtil reports the token empty, no request is sent; otherwise the reply is only
    	// logged. Either way the method returns true, so callers cannot tell whether removal
    	// happened.
    	if (!StringUtil.isEmpty(oldtoken)) {
    		Log.i(TAG, "removing old token");
    		Map<String, String> param = new HashMap<String, String>();
    		param.put("access_token", oldtoken);
    		String json = requestGet(Configuration.getRemoveTokenUrl(mContext), param);
    		Log.i(TAG, "json = " + json);
    	}
    	return true;
    }
}
