/*
 * Lists six colour resource ids, one per level, read by zero-based index through get.
 */
package com.solroria.view.framework.skin;

import com.zenlevio.als.R;

public enum SpeciyLevelSkin {
	
	BG_LEVEL1(R.color.bg_level1),

	BG_LEVEL2(R.color.bg_level2),
	
	BG_LEVEL3(R.color.bg_level3),

	BG_LEVEL4(R.color.bg_level4),
	
	BG_LEVEL5(R.color.bg_level5),
	
	BG_LEVEL6(R.color.bg_level6);

	
	private int colorRes;
	
	public int getColorRes() {
		return colorRes;
	}

	public void setColorRes(int colorRes) {
		this.colorRes = colorRes;
	}

	
	private SpeciyLevelSkin(int colorRes) {
		this.colorRes = colorRes;
	}
	
	/**
	 * Returns a resource id, not an ARGB value, so callers resolve it through Resources; valid
	 * indexes are 0–5.
	 */
	public static int get(int order){
		return values()[order].getColorRes();
	}
}
