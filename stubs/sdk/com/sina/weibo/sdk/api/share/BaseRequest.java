/*
 * A local stand-in of the Sina Weibo SDK for this project: the base of the requests sent to the Weibo app.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

	public String transaction;
}
