/*
 * A local stand-in of the WeChat open SDK (old com.tencent.mm.sdk.openapi layout) for this
 * project: the base of the requests the app sends to WeChat.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	/** The caller's id of this request; WeChat returns it in the response. */
	public String transaction;
}
