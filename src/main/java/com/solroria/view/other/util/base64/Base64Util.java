package com.solroria.view.other.util.base64;

import android.util.Base64;

/**
 * Base64编码（单行，不换行）
 */
public class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
