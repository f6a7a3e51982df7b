package com.solroria.view.other.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.other.BaseConfiguration;
import com.solroria.view.other.model.FormFile;

/**
 * 网络工具
 */
public class NetUtil {

	private static final String KEY_DEVICE_ID = "device_id";

	private static final String BOUNDARY = "---7d4a6d158c9";

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean hasNetwork(Context context) {
		return checkNet(context);
	}

	/**
	 * 设备标识：ANDROID_ID；取不到时用保存的随机UUID
	 */
	@SuppressLint("HardwareIds")
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (StringUtil.isBlank(id) || "9774d56d682e549c".equals(id)) {
			id = CacheAppData.read(context, KEY_DEVICE_ID);
			if (StringUtil.isBlank(id)) {
				id = UUID.randomUUID().toString().replace("-", "");
				CacheAppData.keep(context, KEY_DEVICE_ID, id);
			}
		}
		return id;
	}

	/**
	 * 以multipart/form-data方式上传一个文件及文本参数，返回响应内容
	 */
	public static String uploadFile(String requestUrl, Map<String, String> params, FormFile file,
			Context context) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
		conn.setReadTimeout(BaseConfiguration.getInt("app.so.timeout", 30000));
		conn.setConnectTimeout(BaseConfiguration.getInt("app.conn.timeout", 30000));
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					sb.append("--").append(BOUNDARY).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n");
					sb.append(entry.getValue() == null ? "" : entry.getValue()).append("\r\n");
				}
			}
			sb.append("--").append(BOUNDARY).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"").append(file.getFormName())
					.append("\"; filename=\"").append(file.getFilename()).append("\"\r\n");
			sb.append("Content-Type: ").append(file.getContentType()).append("\r\n\r\n");
			out.write(sb.toString().getBytes("UTF-8"));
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
					in.close();
				}
			}
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + code);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			String result = body.toString("UTF-8");
			if (code >= 400) {
				throw new IOException("HTTP " + code + ": " + result);
			}
			return result;
		} finally {
			conn.disconnect();
		}
	}
}
