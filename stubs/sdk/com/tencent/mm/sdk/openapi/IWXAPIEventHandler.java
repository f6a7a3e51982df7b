/*
 * A local stand-in of the WeChat open SDK (old com.tencent.mm.sdk.openapi layout) for this
 * project: the callbacks through which IWXAPI.handleIntent hands over what WeChat sent
 * back (see StubWXApi).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
