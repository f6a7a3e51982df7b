/*
 * Keeps the current user in the breath_user table as string columns. addUser empties the table and
 * then writes the user's fields as one row. getUserInfo reads that row back into an MUser, turning
 * the Base64 avatar text back into bytes.
 */
package com.solroria.view.me.provider.impl;

import android.content.Context;
import android.util.Log;

import com.solroria.view.framework.provider.BaseDaoProvider;
import com.solroria.view.me.model.MUser;
import com.solroria.view.me.provider.UserLocalProvider;
import com.solroria.view.other.util.base64.BASE64Decoder;
import com.solroria.view.other.util.base64.BASE64Encoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserLocalProviderImpl extends BaseDaoProvider<MUser> implements UserLocalProvider {
	
	private static final String tableName = "breath_user";
	private static final String TAG = UserLocalProviderImpl.class.getSimpleName();

	public UserLocalProviderImpl(Context context) {
		super(context, tableName);
	}
	
	/**
	 * These encoder and decoder objects turn the avatar between bytes and the string form stored
	 * in the table.
	 */
	private BASE64Encoder enc = new BASE64Encoder();
	private BASE64Decoder dec = new BASE64Decoder();
	
	@Override
	public MUser getUserInfo() {
		// Every row of the table is queried but only the first is used. An empty or null result
		// gives a null user.
		List<Map<String, ?>> ulist = super.query2(true, tableName,null, null, null, null, null, null, null);
		MUser user;
		if (ulist == null || ulist.size() == 0) {
			user = null;
		} else {
			Map<String, ?> umap = ulist.get(0);
			user = new MUser();
			// A missing column becomes an empty string rather than null, so callers get "" for
			// fields that were never stored.
			user.setUserid(umap.get("userid") != null ? umap.get("userid").toString() : "");
			user.setIslogin(umap.get("islogin") != null ? umap.get("islogin").toString() : "");
			user.setNickname(umap.get("nickname") != null ? umap.get("nickname").toString() : "");
			user.setPassword(umap.get("password") != null ? umap.get("password").toString() : "");
			user.setToken(umap.get("token") != null ? umap.get("token").toString() : "");
			if (umap.get("faceimage") != null) {
				// If the stored avatar text fails to decode, the error is printed and the user is
				// returned without an avatar.
				try {
					byte[] img = dec.decodeBuffer(umap.get("faceimage").toString());
					Log.i(TAG, "save byte length = " + img.length);
					Log.i(TAG, "save str content = " + umap.get("faceimage").toString());
					user.setFaceimage(img);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return user;
	}

	@Override
	public void deleteAllUser() {
		super.deleteAll(tableName);
	}

	@Override
	public void addUser(MUser muser) {
		if (muser != null) {
			// The table is cleared before the insert, so each call replaces the stored user
			// instead of adding a second row.
			deleteAllUser();
			Map<String, String> param = new HashMap<String, String>();
			param.put("userid", muser.getUserid());
			param.put("islogin", muser.getIslogin());
			param.put("nickname", muser.getNickname());
			param.put("password", muser.getPassword());
			param.put("token", muser.getToken());
			// The avatar bytes are Base64-encoded because every column value is passed as a
			// string. A user without an avatar leaves the column empty.
			if (muser.getFaceimage() != null) {
				String facestr = enc.encode(muser.getFaceimage());
				Log.i(TAG, "save byte length = " + muser.getFaceimage().length);
				Log.i(TAG, "save str content = " + facestr);
				param.put("faceimage", facestr);
			}
			// The "bground" column holds the user's toString() text.
			param.put("bground", muser.toString());
			List<Map<String, String>> params = new ArrayList<Map<String, String>>();
			params.add(param);
			super.insert(tableName, params);
		}
	}
	
}
