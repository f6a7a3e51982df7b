/*
 * A local stand-in of the WeChat open SDK (old com.tencent.mm.sdk.openapi layout) for this
 * project: the factory of the API object, here a StubWXApi (which answers requests the
 * way WeChat would, through the app's wxapi.WXEntryActivity). The signature check flag is kept
 * for the caller's sake; there is no signature to check.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StubWXApi(context, appId);
	}
}
