/*
 * Server-side user operations: fetching the user, uploading a new avatar and showing it in a given
 * view, and saving edited profile fields. updateUserInfo returns an int status, and it also
 * carries add and delete methods matching the local provider.
 */
package com.solroria.view.me.provider;

import android.content.Intent;
import android.widget.ImageView;

import com.solroria.view.me.model.MUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public interface UserRemoteProvider {
	
	/**
	 * 从服务器获取user
	 * */
	public MUser getUserInfo();
	
	public void deleteAllUser();
	
	public void addUser(MUser muser);
	
	/**
	 * 用户头像上传
	 * */
	public void uploadUserIcon(Intent data, ImageView person_userhead, ImageLoader imageloader, DisplayImageOptions options);
	
	/**
	 * 用户info更改
	 * @param user
	 * */
	public int updateUserInfo(MUser user);
	
}
