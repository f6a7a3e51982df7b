/*
 * Lists ten ARGB colours picked by zero-based index through get, with no wrap-around.
 */
package com.solroria.view.framework.skin;

public enum SendSkin {

	
	COLOR_ed8282(0xffed8282),
	
	COLOR_d9a816(0xffd9a816),
	
	COLOR_5acc8f(0xff5acc8f),
	
	COLOR_56bfa5(0xff56bfa5),
	
	COLOR_39b7d4(0xff39b7d4),
	
	COLOR_41a1d9(0xff41a1d9),
	
	COLOR_6c87d9(0xff6c87d9),
	
	COLOR_877cbf(0xff877cbf),
	
	COLOR_d977b0(0xffd977b0),
	
	COLOR_cccccc(0xffcccccc);
	
	/**
	 * The ARGB colour of each entry.
	 */
	private int color;
	
	public int getColor() {
		return color;
	}
	
	public void setColor(int color) {
		this.color = color;
	}

	
	private SendSkin(int color) {
		this.color = color;
	}
	
	/**
	 * Valid indexes are 0–9: 0 gives COLOR_ed8282, and 10 or above throws
	 * ArrayIndexOutOfBoundsException, unlike the modulo lookups in ReceiveSkinBox and SkinCircle.
	 */
	public static int get(int order){
		return values()[order].getColor();
	}
}
