/*
 * A local stand-in of the QQ open SDK's QzoneShare for this project. The QQ app cannot be had here,
 * so shareToQzone answers as QQ does when the post is published: the listener's onComplete gets
 * {"ret":0} on the main thread, whatever thread calls it. As QQ does, a link share (req_type 1)
 * without "targetUrl" is refused with onError (-6) instead.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class QzoneShare {

	public QzoneShare(Context context, QQToken token) {
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		QQShare.answerShare(params, listener);
	}

	public void releaseResource() {
	}
}
