/*
 * Holds an access token response with fields named after its JSON keys, plus a locally set expiry
 * time. expires_in has a getter but no setter, and all four response fields are strings.
 */
package com.solroria.view.framework.model.oauth;

/**
 * 访问令牌：{"access_token","refresh_token","token_type","expires_in"(秒)}
 */
public class AccessToken {
	private String access_token;
	private String refresh_token;
	private String token_type;
	private String expires_in;
	/** 本地计算的过期时刻(毫秒)，不来自服务器 */
	private transient long expiresTime;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getToken_type() {
		return token_type;
	}

	public void setToken_type(String token_type) {
		this.token_type = token_type;
	}

	public String getExpires_in() {
		return expires_in;
	}

	/**
	 * Returns 0 until setExpiresTime is called.
	 */
	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
