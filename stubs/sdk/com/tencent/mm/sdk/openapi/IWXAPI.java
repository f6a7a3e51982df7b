/*
 * A local stand-in of the WeChat open SDK (old com.tencent.mm.sdk.openapi layout) for this
 * project: the API object WXAPIFactory returns; StubWXApi implements it, answering as
 * WeChat would.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
