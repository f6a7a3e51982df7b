/*
 * Read-only holder for a login result: tokens, expiry, user id and profile fields. There are
 * getters only, so the fields are filled from outside this class; expires_in is kept as a string.
 */
package com.solroria.view.login.model;

/**
 * 微信登录 返回的用户及令牌信息
 */
public class UserInfo {

	private String accessToken;//访问令牌
	private String refresh_token;//刷新令牌
	private String expires_in;//有效期(秒)
	private String userId;//用户id
	private String openid;//微信openid
	private String nickname;//昵称
	private String headimgurl;//头像

	public String getAccessToken() {
		return accessToken;
	}
	public String getRefresh_token() {
		return refresh_token;
	}
	public String getExpires_in() {
		return expires_in;
	}
	public String getUserId() {
		return userId;
	}
	public String getOpenid() {
		return openid;
	}
	public String getNickname() {
		return nickname;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
}
