/*
 * Maps a numeric platform flag to a new BaseShare subclass. Flags 1 and 2 both produce WXShare,
 * which is also given the flag. Any flag outside 1 to 8 yields null.
 */
package com.solroria.view.other.share;

import android.content.Context;

import com.solroria.view.other.share.platform.EmailShare;
import com.solroria.view.other.share.platform.QQShare;
import com.solroria.view.other.share.platform.QQZoneShare;
import com.solroria.view.other.share.platform.SMSShare;
import com.solroria.view.other.share.platform.SinaWeiBoShare;
import com.solroria.view.other.share.platform.TencentWeiBoShare;
import com.solroria.view.other.share.platform.WXShare;

/**
 *  分享平台控制工厂，
 */
public class ShareFactory {
	/**
	 * 返回分享平台的控制器接口
	 * @param context
	 * @param flag
	 * @return
	 */
	public static BaseShare getSharePlatform(Context context,int flag){
		// Stays null when no case matches, so callers must check the result; the factory itself
		// never calls init on what it returns.
		BaseShare share = null;
		switch (flag) {
		case 1:
		case 2:
			share = new WXShare(context,flag);
			break; 
		case 5:
			share = new TencentWeiBoShare(context);
			break; 
		case 4:
			share = new QQZoneShare(context);
			break; 
		case 3:
			share = new QQShare(context);
			break; 
		case 6:
			share = new SinaWeiBoShare(context);
			break; 
		case 8:
			share = new EmailShare(context);
			break; 
		case 7:
			share = new SMSShare(context);
			break; 
		}
		return share;
	}
}
