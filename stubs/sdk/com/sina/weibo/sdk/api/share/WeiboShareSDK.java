/*
 * A local stand-in of the Sina Weibo SDK for this project: the factory of the share API. The Weibo app cannot be had here:
 * it counts as installed only when the system property stub.weibo.installed=true. Then
 * registerApp and sendRequest succeed (return true); the Weibo app's answer would come back in an
 * intent to the sharing activity, which the app does not hand to any handler, so none is sent.
 * Otherwise both return false.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

	public static final String PROP_INSTALLED = "stub.weibo.installed";

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean isWeiboAppInstalled() {
				return "true".equalsIgnoreCase(System.getProperty(PROP_INSTALLED));
			}

			@Override
			public boolean registerApp() {
				return isWeiboAppInstalled();
			}

			@Override
			public boolean sendRequest(BaseRequest request) {
				return request != null && isWeiboAppInstalled();
			}
		};
	}
}
