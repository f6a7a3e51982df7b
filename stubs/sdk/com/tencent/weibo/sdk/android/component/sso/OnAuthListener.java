/*
 * A local stand-in of the Tencent Weibo SDK for this project: how AuthHelper reports a single-sign-on authorization.
 */
package com.tencent.weibo.sdk.android.component.sso;

public interface OnAuthListener {

	void onWeiBoNotInstalled();

	void onWeiboVersionMisMatch();

	void onAuthFail(int result, String err);

	void onAuthPassed(String name, WeiboToken token);
}
