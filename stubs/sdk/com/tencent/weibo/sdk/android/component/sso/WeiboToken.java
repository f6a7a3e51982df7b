/*
 * A local stand-in of the Tencent Weibo SDK for this project: the token a single-sign-on authorization hands over.
 */
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {

	public String accessToken;
	/** Seconds. */
	public long expiresIn;
	public String openID;
}
