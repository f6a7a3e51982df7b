/*
 * A local stand-in of the WeChat open SDK (old com.tencent.mm.sdk.openapi layout) for this
 * project: the shared message (title, description, thumbnail bytes and its media
 * object).
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** What a message carries (here a WXWebpageObject). */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
