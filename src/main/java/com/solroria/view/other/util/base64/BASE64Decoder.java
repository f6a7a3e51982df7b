package com.solroria.view.other.util.base64;

import java.io.IOException;

import android.util.Base64;

/**
 * Base64解码
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(String str) throws IOException {
		try {
			return Base64.decode(str, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage());
		}
	}
}
