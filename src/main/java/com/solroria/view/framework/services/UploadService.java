/*
 * Sends one multipart/form-data POST carrying text fields and files, then returns the response
 * body as a UTF-8 string. Each part opens with the boundary line, field parts come first and file
 * parts after, and a closing boundary ends the body. A status of 400 or above becomes an
 * IOException carrying the error body in its message.
 */
package com.solroria.view.framework.services;

import android.content.Context;

import com.solroria.view.other.BaseConfiguration;
import com.solroria.view.other.model.FormFile;
import com.solroria.view.other.util.FileUtil;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 表单上传：文本参数和多个文件以multipart/form-data方式一次提交
 */
public class UploadService {
	/**
	 * Must match the Content-Type header: each part starts with two dashes plus this value, and
	 * the body ends with it followed by two dashes.
	 */
	private static final String BOUNDARY = "---7d4a6d158c9";
	private static final int DEFAULT_TIMEOUT = 30000;

	/**
	 * @param url 上传地址
	 * @param params 文本参数
	 * @param files 上传的文件
	 * @return 服务器返回的内容
	 * @throws IOException 网络错误或服务器返回错误状态
	 * @throws JSONException 声明给解析返回内容的调用方
	 */
	public static String formUpload(String url, Map<String, String> params, FormFile[] files,
			Context context) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(BaseConfiguration.getInt("app.conn.timeout", DEFAULT_TIMEOUT));
		conn.setReadTimeout(BaseConfiguration.getInt("app.so.timeout", DEFAULT_TIMEOUT));
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(BOUNDARY).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n");
					// A null value is sent as an empty field rather than as the text null.
					sb.append(entry.getValue() == null ? "" : entry.getValue()).append("\r\n");
					out.write(sb.toString().getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (FormFile file : files) {
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(BOUNDARY).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"").append(file.getFormName())
							.append("\"; filename=\"").append(file.getFilename()).append("\"\r\n");
					sb.append("Content-Type: ").append(file.getContentType()).append("\r\n\r\n");
					out.write(sb.toString().getBytes("UTF-8"));
					// In-memory bytes are used first; otherwise the part is copied from the
					// supplied stream, or from the file when no stream is given.
					if (file.getData() != null) {
						out.write(file.getData());
					} else {
						InputStream in = file.getInStream() != null ? file.getInStream() : new FileInputStream(file.getFile());
						try {
							byte[] buffer = new byte[8192];
							int len;
							while ((len = in.read(buffer)) != -1) {
								out.write(buffer, 0, len);
							}
						} finally {
							// The source stream is closed here, even when the FormFile supplied
							// it.
							in.close();
						}
					}
					// CRLF ends the file's bytes before the next boundary line.
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			// For error statuses the body is on the error stream; getInputStream throws for them.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			// getErrorStream can return null, for example when there is no error body, so then
			// only the status is reported.
			if (in == null) {
				throw new IOException("HTTP " + code);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			FileUtil.copy(in, body);
			if (code >= 400) {
				throw new IOException("HTTP " + code + ": " + body.toString("UTF-8"));
			}
			return body.toString("UTF-8");
		} finally {
			// Disconnects on success and failure alike.
			conn.disconnect();
		}
	}
}
