/*
 * A local stand-in of the Tencent Weibo SDK for this project: the web authorization page the app opens when single sign-on is
 * unavailable. Tencent Weibo's site cannot be reached, so the page acts as if the user signed in
 * and agreed: it stores the token the same way (Util: ACCESS_TOKEN, EXPIRES_IN, OPEN_ID) and
 * closes. The token is derived from the app's package name, the same each time.
 */
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.api.util.Util;

import stubs.Sha256;

public class Authorize extends Activity {

	/** Lifetime of a token, in seconds (90 days). */
	public static final long EXPIRES_IN = 7776000L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context app = getApplicationContext();
		String digest = Sha256.hex("tweibo-web|" + getPackageName());
		Util.saveSharePersistent(app, "ACCESS_TOKEN", digest.substring(0, 32));
		Util.saveSharePersistent(app, "EXPIRES_IN", String.valueOf(EXPIRES_IN));
		Util.saveSharePersistent(app, "OPEN_ID", digest.substring(32, 64));
		finish();
	}
}
