/*
 * Lists the share targets offered to the user, each with a numeric type, an icon name, a colour
 * resource, a title and a flag marking whether sharing through it is implemented. The type numbers
 * match the flags ShareFactory switches on, and PlatformWithType maps a number back to its
 * constant; all five constants here have the flag set to true.
 */
package com.solroria.view.other.share;

import com.zenlevio.als.R;

public enum PlatForm {
	
	platform_weixin(1,"icon_share_weixin",R.color.color_share_weixin,"微信",true),
	platform_weixin_friend(2,"icon_share_wxfriends",R.color.color_share_wxfriends,"朋友圈",true),
	platform_qq_zone(4,"icon_share_qzone",R.color.color_share_qzone,"QQ空间",true),
	platform_qq(3,"icon_share_qq",R.color.color_share_qq,"QQ",true),
	platform_sina(6,"icon_share_sinaweibo",R.color.color_share_sinaweibo,"新浪微博",true);
	
	private int type;
	private int normalColor;
	private String title;
	private String icon;
	private Boolean isSuppert;//是否实现了该分享渠道
	
	
	
	public int getType() {
		return type;
	}

	public int getNormalColor() {
		return normalColor;
	}
	
	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
	
	

	public Boolean getIsSuppert() {
		return isSuppert;
	}

	PlatForm(int type, String icon, int normalColor, String title,
			Boolean isSuppert) {
		this.type = type;
		this.icon = icon;
		this.normalColor = normalColor;
		this.title = title;
		this.isSuppert = isSuppert;
	}

	/**
	 * Linear scan over values() that returns null for a number with no constant, such as 5 or 7.
	 */
	public static PlatForm PlatformWithType(int type) {
		for (PlatForm plat : PlatForm.values())
		{
			if (type == plat.getType())
			{
				return plat;
			}
		}
		return null;
	}
}
