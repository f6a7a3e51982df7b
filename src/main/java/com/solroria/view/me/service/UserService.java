/*
 * Declares fetching and updating the user's profile, each delivering an MUser to the callback
 * handler.
 */
package com.solroria.view.me.service;

import com.solroria.view.framework.handler.DataCallbackHandler;
import com.solroria.view.me.model.MUser;

public interface UserService {

	void updateUserInfo(MUser user,
			DataCallbackHandler<Void, Void, MUser> handler);

	void getUserInfo(DataCallbackHandler<Void, Void, MUser> handler);
}
