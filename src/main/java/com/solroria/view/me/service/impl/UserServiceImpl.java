/*
 * Reads and updates the user profile through the remote provider, each call inside its own
 * MAsyncTask. After a successful call, the nickname, sex, birth and address are copied into
 * CacheUserData. Both methods write the same four cache entries, so the cache holds whichever
 * successful call finished last.
 */
package com.solroria.view.me.service.impl;

import android.content.Context;

import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.framework.handler.MAsyncTask;
import com.solroria.view.framework.services.BaseService;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.me.model.MUser;
import com.solroria.view.me.provider.UserRemoteProvider;
import com.solroria.view.me.service.UserService;

public class UserServiceImpl extends BaseService implements UserService {

	public UserServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void updateUserInfo(final MUser user,
			DataCallbackHandler<Void, Void, MUser> handler) {
		new MAsyncTask<Void, Void, MUser>(handler, mContext) {

			@Override
			protected MUser doBackground(Void... params) {
				UserRemoteProvider userRemoteProvider = ProviderFactory
						.getUserRemoteProvider(mContext);

				// Only a return of 1 counts as success. Any other value leaves the cache untouched
				// and yields null as the task result.
				int ret = userRemoteProvider.updateUserInfo(user);

				if (ret == 1) {
					// 更新cache 数据
					CacheUserData.keepPersonName(mContext, user.getNickname());
					// The keys "sex", "birth" and "address" are the same ones getUserInfo writes,
					// so changing a key in one method but not the other splits the stored profile.
					CacheUserData.keep(mContext, "sex", user.getSex());
					CacheUserData.keep(mContext, "birth", user.getBirth());
					CacheUserData.keep(mContext, "address", user.getAddress());
					return user;
				}
				return null;
			}
		}.execute();
	}

	@Override
	public void getUserInfo(DataCallbackHandler<Void, Void, MUser> handler) {
		new MAsyncTask<Void, Void, MUser>(handler, mContext) {

			@Override
			protected MUser doBackground(Void... params) {
				UserRemoteProvider userRemoteProvider = ProviderFactory
						.getUserRemoteProvider(mContext);

				MUser user = userRemoteProvider.getUserInfo();

				// A null profile skips the cache writes and returns null, so values cached by
				// earlier calls stay in place.
				if (user != null) {
					CacheUserData.keepPersonName(mContext, user.getNickname());
					CacheUserData.keep(mContext, "sex", user.getSex());
					CacheUserData.keep(mContext, "birth", user.getBirth());
					CacheUserData.keep(mContext, "address", user.getAddress());
					return user;
				}
				return null;
			}
		}.execute();

	}
}
