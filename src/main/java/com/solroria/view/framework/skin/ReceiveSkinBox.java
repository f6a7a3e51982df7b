/*
 * Cycles through six ARGB colours for receive boxes, so any non-negative index maps to a colour.
 */
package com.solroria.view.framework.skin;

/**
 * 接收框的皮肤
 *
 */
public enum ReceiveSkinBox {	
	
	COLOR_ff9318(0xffff9318),
	
	COLOR_abcb1b(0xffabcb1b),
	
	COLOR_4faff2(0xff4faff2),
	

	COLOR_d787d0(0xffd787d0),

	COLOR_e872a3(0xffe872a3),
	
	COLOR_1ac5e8(0xff1ac5e8);

	
	/**
	 * Cached once because values() returns a fresh array copy on each call.
	 */
	private static ReceiveSkinBox[] colors = values();

	
	private int color;
	
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	
	private ReceiveSkinBox(int color) {
		this.color = color;
	}
	
	/**
	 * Wraps with order % 6, so 7 gives COLOR_abcb1b; a negative order leaves a negative remainder
	 * and throws.
	 */
	public static int get(int order){
		return colors[order%6].getColor();
	}
}
