package com.solroria.view.other.util.base64;

/**
 * Base64编码
 */
public class BASE64Encoder {

	public String encode(byte[] data) {
		return Base64Util.encode(data);
	}
}
