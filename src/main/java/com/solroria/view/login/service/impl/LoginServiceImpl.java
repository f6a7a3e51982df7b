/*
 * Wraps each LoginProvider call in an MAsyncTask, so callers pass a DataCallbackHandler instead of
 * waiting for a return value. Each method creates a new task tied to the given handler and the
 * service's context. Inside doBackground it asks ProviderFactory for a LoginProvider, forwards the
 * captured final arguments, and returns the provider's result as the task's result. Nothing is
 * cached between calls: a provider is fetched per task, and each task is executed as soon as it is
 * built.
 */
package com.solroria.view.login.service.impl;

import android.content.Context;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.framework.handler.MAsyncTask;
import com.solroria.view.framework.model.oauth.AccessToken;
import com.solroria.view.framework.services.BaseService;
import com.solroria.view.login.model.UserInfo;
import com.solroria.view.login.provider.LoginProvider;
import com.solroria.view.login.service.LoginService;
import com.solroria.view.main.provider.ProviderFactory;

public class LoginServiceImpl extends BaseService implements LoginService {
    public LoginServiceImpl(Context mContext) {
        super(mContext);
    }

    public void getOauthToken(final String imei,
                              DataCallbackHandler<Void, Void, AccessToken> handler) {
        new MAsyncTask<Void, Void, AccessToken>(handler, mContext) {
            @Override
            protected AccessToken doBackground(Void... params) {
                // The qualified LoginServiceImpl.this.mContext names the service's context; an
                // unqualified mContext would resolve to an inherited field of MAsyncTask if that
                // class declares one.
                LoginProvider remoteProvider = ProviderFactory.getLoginProvider(LoginServiceImpl.this.mContext);
                return remoteProvider.getOauthToken(imei);
            }
        }.execute();
    }

    public void getOauthRefreshToken(final String refreshToken,
                                     DataCallbackHandler<Void, Void, AccessToken> handler) {
        new MAsyncTask<Void, Void, AccessToken>(handler, mContext) {
            @Override
            protected AccessToken doBackground(Void... params) {
                LoginProvider remoteProvider = ProviderFactory.getLoginProvider(LoginServiceImpl.this.mContext);
                return remoteProvider.getOauthRefreshToken(refreshToken);
            }
        }.execute();
    }
    
    public void getOauthTokenByWX(final String imei, final String wxCode,
                                  DataCallbackHandler<Void, Void, UserInfo> handler) {
        new MAsyncTask<Void, Void, UserInfo>(handler, mContext) {
            @Override
            protected UserInfo doBackground(Void... params) {
                LoginProvider remoteProvider = ProviderFactory.getLoginProvider(LoginServiceImpl.this.mContext);
                return remoteProvider.getOauthTokenByWx(imei, wxCode);
            }
        }.execute();
    }
    
    
    public void removeWXOauthToken(final String oldtoken,
    		DataCallbackHandler<Void, Void, Boolean> handler) {
    	new MAsyncTask<Void, Void, Boolean>(handler, mContext) {
    		@Override
    		protected Boolean doBackground(Void... params) {
    			LoginProvider remoteProvider = ProviderFactory.getLoginProvider(LoginServiceImpl.this.mContext);
    			// This Boolean comes from removeCurrentOauthToken, which is true whether or not a
    			// token was sent.
    			return remoteProvider.removeCurrentOauthToken(oldtoken);
    		}
    	}.execute();
    }
}
