package com.solroria.view.other.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import android.util.Log;

/**
 * 读取响应内容：按Content-Encoding解压gzip/deflate，否则按文本读取
 */
public class GZipUtil {

	private static final String TAG = "GZipUtil";

	public static String getContent(HttpResponse response) {
		return decode(response);
	}

	/**
	 * 响应内容；没有内容时返回空串
	 */
	public static String decode(HttpResponse response) {
		HttpEntity entity = response == null ? null : response.getEntity();
		if (entity == null) {
			return "";
		}
		Charset charset = Charset.forName("UTF-8");
		Header type = entity.getContentType();
		if (type != null) {
			for (String part : type.getValue().split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					try {
						charset = Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (Exception e) {
						// 无法识别的编码按UTF-8处理
					}
				}
			}
		}
		Header encoding = entity.getContentEncoding();
		if (encoding == null) {
			encoding = response.getFirstHeader("Content-Encoding");
		}
		String enc = encoding == null ? "" : encoding.getValue().toLowerCase();
		InputStream in = null;
		try {
			in = entity.getContent();
			if (in == null) {
				return "";
			}
			if (enc.contains("gzip")) {
				in = new GZIPInputStream(in);
			} else if (enc.contains("deflate")) {
				in = new InflaterInputStream(in);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtil.copy(in, out);
			return new String(out.toByteArray(), charset);
		} catch (IOException e) {
			Log.e(TAG, "decode", e);
			return "";
		} finally {
			FileUtil.close(in);
		}
	}
}
