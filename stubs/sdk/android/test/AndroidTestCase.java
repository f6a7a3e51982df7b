/*
 * A local stand-in of android.test.AndroidTestCase for this project. The Android runtime jar the
 * app compiles against no longer has the android.test classes; com.solroria.test.ServiceTest only
 * extends this class, so it keeps just the context the instrumentation would set. It does not
 * extend junit (junit is on the test class path only).
 */
package android.test;

import android.content.Context;

public class AndroidTestCase {

	protected Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}
