package com.solroria.view.other.util;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.services.UploadService;
import com.solroria.view.other.model.FormFile;

/**
 * 网络工具
 */
public class NetUtil {

	private static final String KEY_DEVICE_ID = "device_id";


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
			Context context) throws IOException, JSONException {
		return UploadService.formUpload(requestUrl, params, new FormFile[] { file }, context);
	}
}
