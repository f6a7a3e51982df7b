/*
 * A local stand-in of the Tencent Weibo SDK for this project: how an API call reports its result (a ModelResult).
 */
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {

	void onResult(Object object);
}
