/*
 * A local stand-in of the Sina Weibo SDK for this project: the share API that WeiboShareSDK returns (see WeiboShareSDK).
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {

	boolean isWeiboAppInstalled();

	boolean registerApp();

	boolean sendRequest(BaseRequest request);
}
