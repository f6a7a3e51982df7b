/*
 * A local stand-in of the WeChat open SDK (old com.tencent.mm.sdk.openapi layout) for this
 * project: the sign-in request and its answer. Resp.token is the authorization code the
 * app hands to its backend (StubWXApi makes it "code_" + the signed-in account).
 */
package com.tencent.mm.sdk.openapi;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String token;
		public String state;
	}
}
