/*
 * A local stand-in of the QQ open SDK's IUiListener for this project: how the Tencent, QQShare and
 * QzoneShare stand-ins report the outcome of a login or a share (on the main thread).
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
