/*
 * A local stand-in of the QQ open SDK's UiError for this project: the error a login or a share
 * reports through IUiListener.onError.
 */
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
