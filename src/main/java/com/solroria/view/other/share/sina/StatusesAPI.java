/*
 * Posts text and one picture to the Weibo upload endpoint as multipart form data through NetUtil,
 * blocking the calling thread. On success the raw response goes to onComplete; any exception is
 * wrapped in a WeiboException and passed to onWeiboException.
 */
package com.solroria.view.other.share.sina;

import java.util.HashMap;
import java.util.Map;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.solroria.common.util.Tools;
import com.solroria.view.other.model.FormFile;
import com.solroria.view.other.util.NetUtil;

/**
 * 新浪微博开放接口：发布一条带图片的微博
 */
public class StatusesAPI {

	private static final String URL_UPLOAD = "https://api.weibo.com/2/statuses/upload.json";

	private Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * 上传图片并发布微博（同步请求，在调用线程上回调listener）
	 */
	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", accessToken.getToken());
		params.put("status", content);
		// Coordinates are sent only when they are given, and longitude goes under the key long.
		if (lat != null) {
			params.put("lat", lat);
		}
		if (lon != null) {
			params.put("long", lon);
		}
		// The bitmap's bytes are labelled image/png and sent as the form field pic.
		FormFile pic = new FormFile("pic.png", Tools.bitmap2Bytes(bitmap), "pic", "image/png");
		String result;
		try {
			result = NetUtil.uploadFile(URL_UPLOAD, params, pic, null);
		} catch (Exception e) {
			listener.onWeiboException(new WeiboException(e.getMessage()));
			return;
		}
		// Called outside the try, so an exception thrown by onComplete is not reported as an
		// upload error.
		listener.onComplete(result);
	}
}
