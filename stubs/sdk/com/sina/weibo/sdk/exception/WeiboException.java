/*
 * A local stand-in of the Sina Weibo SDK for this project: the error a Weibo call reports.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
