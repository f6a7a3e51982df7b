/*
 * Caches, in a static list, the platforms whose support flag is true, and holds a static Bitmap
 * for other code to set and read.
 */
package com.solroria.view.other.share;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 *  分享管理类，
 */
public class ShareManager {
	private static List<PlatForm> platforms;
	public static Bitmap bitmap;
	
	/**
	 * 返回要展示的按钮列表
	 * @return
	 */
	public static  List<PlatForm> getPlatforms(Context context) {
		// The list is built only while the field is null, in PlatForm.values() order; passing null
		// to setPlatforms makes the next call rebuild it.
		if(platforms==null)
		{
			platforms = new ArrayList<PlatForm>();
			
			PlatForm[] tempPlatforms = PlatForm.values();
			for (PlatForm platForm : tempPlatforms) {
				if(platForm.getIsSuppert())
				{
					platforms.add(platForm);
				}
			}
		}
		return platforms;
	}
	
	public static void setPlatforms(List<PlatForm> platforms) {
		ShareManager.platforms = platforms;
	}
	
}
