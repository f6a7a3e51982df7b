/*
 * Pairs three background drawables with ARGB ring colours in the same shape as CardSkin;
 * SkinManager.setSpace applies both, picking an entry by zero-based index.
 */
package com.solroria.view.framework.skin;

import com.zenlevio.als.R;

public enum SpaceSkin {
    SpaceSkin_fdd16e(R.drawable.bg_individualcenter_1,0xfffdd16e),
    SpaceSkin_8fe5cc(R.drawable.bg_individualcenter_2,0xff8fe5cc),
    SpaceSkin_a9c782(R.drawable.bg_individualcenter_3,0xffa9c782);
    private int backgroundRes = 0;
    private int color = 0;
    SpaceSkin(int backgroundRes,int color) {
        this.backgroundRes = backgroundRes;
        this.color = color;
    }
    
    
    /**
     * Positional lookup with 0–2 valid: 0 returns SpaceSkin_fdd16e, and other values throw
     * ArrayIndexOutOfBoundsException.
     */
    public static SpaceSkin get(int order){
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

    /**
     * Setters change the shared constant, so every later get sees the new value.
     */
    public void setColor(int color) {
        this.color = color;
    }
}
