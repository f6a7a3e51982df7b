/*
 * Builds server request URLs by appending a string resource's path to the mobile host from
 * Configuration.
 */
package com.solroria.common.net;

import android.content.Context;

import com.solroria.view.other.Configuration;
import com.zenlevio.als.R;

public class UrlUtil {
	/**      
	 * @return: String      
	 * @功能描述：将指定url路径与ip拼接成一个完整请求路径字符串                    
	 */
	public static String getRequestUrl(Context context,int resID){
		StringBuilder fullURL = new StringBuilder();
		//获取服务器地址
		fullURL.append(Configuration.getMobileHost(context));
		//拼接具体url
		fullURL.append(context.getResources().getString(resID));
		
		return fullURL.toString();
	}
	
	
	/***
	 * 获取图片下载的Url
	 * @param context
	 * @param accessToken
	 * @param communityID
	 * @param fileID
	 * @param size
	 * @return
	 */
	public static String getPictureDownloadUrl(Context context,String accessToken,String communityID, String fileID,int size) {
		// Query parameters are appended in a fixed order after the resource path, e.g.
		// host+path?access_token=T&fileID=F&communityID=C&size=120; a null argument becomes the
		// text null through string concatenation.
		StringBuilder fullURL = new StringBuilder(getRequestUrl(context,R.string.picture_download));
		fullURL.append("?access_token="+accessToken);
		fullURL.append("&fileID=" + fileID);
		fullURL.append("&communityID=" + communityID);
		fullURL.append("&size=" + size);
		return fullURL.toString();
	}
	
	
}
