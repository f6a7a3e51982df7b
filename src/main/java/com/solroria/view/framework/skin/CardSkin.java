/*
 * Pairs three card background drawables with an ARGB ring colour; SkinManager.setCard applies both
 * to a card layout and its avatar circle.
 */
package com.solroria.view.framework.skin;

import com.zenlevio.als.R;

public enum CardSkin {
    CardSkin_fdd16e(R.drawable.bg_card_1,0xfffdd16e),
    CardSkin_8fe5cc(R.drawable.bg_card_2,0xff8fe5cc),
    CardSkin_a9c782(R.drawable.bg_card_3,0xffa9c782);
    
    private int backgroundRes = 0;
    private int color = 0;
    CardSkin(int backgroundRes,int color) {
        this.backgroundRes = backgroundRes;
        this.color = color;
    }
    
    
    /**
     * Returns the constant itself at its zero-based position, so only 0, 1 and 2 are valid.
     */
    public static CardSkin get(int order){
        return values()[order];
    }
    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
