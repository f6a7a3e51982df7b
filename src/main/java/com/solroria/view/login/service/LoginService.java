package com.solroria.view.login.service;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.framework.model.oauth.AccessToken;
import com.solroria.view.login.model.UserInfo;

/**
 * Asynchronous counterpart of LoginProvider. Each method returns at once, and the provider's
 * result is handed to the given handler.
 */
public interface LoginService {
    /**
     * 获取Oauth_token
     * @param imei
     * @param handler
     */
    public void getOauthToken(String imei,
                              DataCallbackHandler<Void, Void, AccessToken> handler);

    /**
     * 刷新 access token
     * @param refresh_token
     * @param handler
     */
    public void getOauthRefreshToken(String refresh_token,
                                     DataCallbackHandler<Void, Void, AccessToken> handler);
    /**
     * 微信登录获取用户信息
     * @param wxCode
     * @param handler
     */
    public void getOauthTokenByWX(String imei, String wxCode,
                                  DataCallbackHandler<Void, Void, UserInfo> handler);
    
    /**
     * 注销当前token
     * @param oldtoken
     * @param handler
     */
    public void removeWXOauthToken(String oldtoken,
    		DataCallbackHandler<Void, Void, Boolean> handler);
}
