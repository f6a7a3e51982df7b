/*
 * A local stand-in of the Sina Weibo SDK for this project: how an open-API request reports its answer.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
