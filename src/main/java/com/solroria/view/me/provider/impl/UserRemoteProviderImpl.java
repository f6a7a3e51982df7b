/*
 * Talks to the server for user data over the HTTP base provider. getUserInfo and updateUserInfo
 * are blocking calls that turn JSON replies into a user or a status code. uploadUserIcon shows the
 * picked photo at once, uploads it on a background thread, and then shows the server's copy in the
 * same ImageView through the image loader. Errors become logs, toasts, null or 0 rather than
 * exceptions.
 */
package com.solroria.view.me.provider.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.solroria.common.util.Tools;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.provider.BaseHttpProvider;
import com.solroria.view.framework.services.UploadService;
import com.solroria.view.main.model.ResponseInfo;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.me.model.MUser;
import com.solroria.view.me.provider.UserLocalProvider;
import com.solroria.view.me.provider.UserRemoteProvider;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.model.FormFile;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.other.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRemoteProviderImpl extends BaseHttpProvider implements UserRemoteProvider {

	private static final String TAG = UserRemoteProviderImpl.class.getSimpleName();
	
	public UserRemoteProviderImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public MUser getUserInfo() {
		Map<String, String> param = new HashMap<String, String>();
		String json = requestGet(Configuration.getUserinfo(mContext), param);
		// The reply is parsed into a ResponseInfo wrapper around an MUser.
		ResponseInfo<MUser> mresponse = JSONUtil.parseJSON(json, new TypeToken<ResponseInfo<MUser>>(){}.getType());
		MUser user = null;
		// Only a state of 1 yields the user. A null parse result or any other state returns null.
		if (mresponse != null && mresponse.getState() == 1) {
			user = mresponse.getResult();
		}
		return user;
	}
	
	
	@Override
	public void deleteAllUser() {
		
	}
	
	@Override
	public void addUser(MUser muser) {
		
	}

	@Override
	public void uploadUserIcon(Intent data, ImageView person_userhead,
			ImageLoader imageloader, DisplayImageOptions options) {
		// The photo is read from the intent's "data" extra. With no extras, nothing is shown or
		// uploaded.
		Bundle extras = data.getExtras();
		if(extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// The same drawable is shown at once as a preview and is also the source of the bytes
			// uploaded below.
			Drawable drawable = new BitmapDrawable(photo);
			person_userhead.setImageDrawable(drawable);
			
			Map<String, String> params = new HashMap<String, String>();
			// The server files the picture under this user, as PersonFragment's upload does.
			params.put("userId", CacheUserData.read(mContext, "userId"));
			Bitmap fi = ((BitmapDrawable)drawable).getBitmap();
			// The bitmap is sent as a single multipart part named "file", next to the userId
			// field.
			FormFile imagefile = new FormFile("file", Tools.bitmap2Bytes(fi),"","multipart/form-data");
			// Called on the main thread: the upload runs on a worker thread, and the picture's
			// address from the reply is shown back on the view's thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String url = null;
					
					try {
						Log.e(TAG,"uploading");
						// The upload reply is parsed as JSON, and its "result" string is taken as
						// the address of the stored picture.
						url = new JSONObject(UploadService.formUpload(Configuration.getUploadUserIconImage(mContext), params, new FormFile[]{imagefile}, mContext)).getString("result");
					} catch (IOException e) {
						Log.e(TAG,e.getMessage());
					} catch (JSONException e) {
						Log.e(TAG,e.getMessage());
					}
					// If the upload or parsing fails, url stays null, and that null is what gets
					// passed to displayImage.
					final String shown = url;
					// Posting to the ImageView runs the display on the view's own thread, after
					// the background upload has finished.
					person_userhead.post(new Runnable() {
						@Override
						public void run() {
							imageloader.displayImage(shown, person_userhead,options);
						}
					});
				}
			}).start();
			
			// This lookup runs right after the thread starts, without waiting for the upload, and
			// only logs whether a local user exists.
			UserLocalProvider up = ProviderFactory.getUserLocalProvider(mContext);
			MUser localUser = up.getUserInfo();
			
			if (localUser == null) {
				Log.i(TAG, "existing user = " + (localUser == null));
			} else {
				Log.i(TAG, "existing user = " + localUser.toString());
			}
			
		}
	}


	@Override
	public int updateUserInfo(MUser user) {
		Map<String, String> param = new HashMap<String, String>();
		// Nickname, sex, birth date and address are sent as form fields; no other field of the
		// user goes to the server.
		param.put("nickname", user.getNickname());
		param.put("sex", user.getSex());
		param.put("birth", user.getBirth());
		param.put("address", user.getAddress());
		try {
			String json = requestPost(Configuration.getUpdateUserinfo(mContext),param);
			JSONObject mresponse = new JSONObject(json);
			// The server's "state" integer is returned as is.
			if (mresponse != null) {
				return mresponse.getInt("state");
			}
		} catch(AppException e1){
			// A network failure shows a toast and falls through to 0. Bad JSON is printed and also
			// gives 0.
			ToastUtil.showMessage(mContext, "网络连接异常，请稍后重试");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
}
