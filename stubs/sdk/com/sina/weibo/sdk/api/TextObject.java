/*
 * A local stand-in of the Sina Weibo SDK for this project: the text of a shared Weibo message.
 */
package com.sina.weibo.sdk.api;

public class TextObject {

	public String text;
}
