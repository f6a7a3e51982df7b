package com.solroria.view.login.provider;

import com.solroria.view.framework.model.oauth.AccessToken;
import com.solroria.view.login.model.UserInfo;

/**
 * Blocking remote calls for the OAuth token lifecycle. LoginServiceImpl calls them from inside
 * MAsyncTask.doBackground.
 */
public interface LoginProvider {
    /**
     * 调用获得Oauth_token的API
     * @param imei
     * @return
     */
    public AccessToken getOauthToken(String imei);

    /**
     * 刷新 access token
     * @param refresh_token
     * @return
     */
    public AccessToken getOauthRefreshToken(String refresh_token);
    
    /**
     * 微信登录获取用户信息
     * @param wxCode
     * @return
     */
    public UserInfo getOauthTokenByWx(String imei, String wxCode);
    
    
    /**
     * 注销当前token
     * @param oldtoken
     * @return
     */
    public boolean removeCurrentOauthToken(String oldtoken);
}
