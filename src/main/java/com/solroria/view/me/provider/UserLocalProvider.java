/*
 * Local storage of the current user, which can be read back, cleared or replaced.
 */
package com.solroria.view.me.provider;

import com.solroria.view.me.model.MUser;

public interface UserLocalProvider {
	
	/**
	 * 返回本地存储的user
	 * */
	public MUser getUserInfo();
	
	/**
	 * 删除本地用户数据
	 * */
	public void deleteAllUser();
	
	/**
	 * 添加新用户到本地
	 * @param muser
	 * */
	public void addUser(MUser muser);
	
}
