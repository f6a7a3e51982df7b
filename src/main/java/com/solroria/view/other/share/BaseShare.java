/*
 * Base for the share platforms: each subclass implements share and may override init to set its
 * type tag and SDK state, and isInstalled, which here always returns true. The base supplies a
 * default image URI for the app logo and two lazily built headings that prefix shared text with
 * the app name.
 */
package com.solroria.view.other.share;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.solroria.view.other.share.model.ShareMessage;
import com.solroria.view.other.util.StringUtil;
import com.zenlevio.als.R;

public abstract class BaseShare {
	protected String type;
	protected Context mContext;
	public IShareListener shareListener;
	
	private String headString = null;
	private String headStringSimple = null;

	public BaseShare(Context context) {
		this.mContext = context;
	}
	
	public void init() {
	}
	
	public abstract void share(final ShareMessage message,IShareListener listenter);
	
	public boolean isInstalled() {
		return true;
	}
	
	public String getDefaultImagePath() {
		
		Uri path = (Uri.parse("android.resource://" 
                + mContext.getResources().getResourcePackageName(R.drawable.app_logo) + "/"  
                + mContext.getResources().getResourceTypeName(R.drawable.app_logo) + "/"  
                + mContext.getResources().getResourceEntryName(R.drawable.app_logo)));  
		Log.v("默认图片路径",path.getPath());
		return path.toString();
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getHeadString(){
		// Built on first use and cached; the resource is read again only while the cached heading
		// is blank.
		if(StringUtil.isBlank(headString)){
			headString = "＃来自"+mContext.getResources().getString(R.string.app_name)+"的分享＃";
		}
		return headString;
	}
	
	public String getHeadStringSimple(){
		if(StringUtil.isBlank(headStringSimple)){
			headStringSimple = "来自"+mContext.getResources().getString(R.string.app_name)+"的分享:";
		}
		return headStringSimple;
		
	}
}
