/*
 * A local stand-in of the QQ open SDK's QQToken for this project: the session of one app id (open
 * id, access token and when it expires), filled in by the Tencent stand-in's login.
 */
package com.tencent.connect.auth;

public class QQToken {

	private final String appId;
	private String openId;
	private String accessToken;
	private long expireTimeMillis;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	/** Takes a new session; expiresIn is in seconds from now. */
	public void setSession(String openId, String accessToken, long expiresIn) {
		this.openId = openId;
		this.accessToken = accessToken;
		this.expireTimeMillis = System.currentTimeMillis() + expiresIn * 1000L;
	}

	public boolean isSessionValid() {
		return accessToken != null && accessToken.length() > 0
				&& System.currentTimeMillis() < expireTimeMillis;
	}
}
