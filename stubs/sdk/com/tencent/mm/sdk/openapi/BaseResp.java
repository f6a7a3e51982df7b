/*
 * A local stand-in of the WeChat open SDK (old com.tencent.mm.sdk.openapi layout) for this
 * project: the base of the responses WeChat sends back, with its error codes.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String errStr;
	/** The transaction of the request this answers. */
	public String transaction;
}
