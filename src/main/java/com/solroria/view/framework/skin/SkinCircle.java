/*
 * Cycles through eight ARGB circle colours by index, reusing one cached values() array.
 */
package com.solroria.view.framework.skin;

public enum SkinCircle {
	
	COLOR_ff9318(0xffff9318),
	COLOR_ffb219(0xffffb219),
	COLOR_abcb1b(0xffabcb1b),
	COLOR_19d1aa(0xff19d1aa),
	COLOR_1ac5e8(0xff1ac5e8),
	COLOR_4faff2(0xff4faff2),
	COLOR_d787d0(0xffd787d0),
	COLOR_e872a3(0xffe872a3);

	private static SkinCircle[] colors = values();
	private int color;
	
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	
	private SkinCircle(int color) {
		this.color = color;
	}
	
	/**
	 * order % 8 wraps the index: 9 gives COLOR_ffb219 and 8 gives COLOR_ff9318; negative orders
	 * throw.
	 */
	public static int get(int order){
		return colors[order % 8].getColor();
	}

}
