/*
 * A local stand-in of the Sina Weibo SDK for this project: a shared Weibo message (text and picture).
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
}
