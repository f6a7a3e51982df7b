/*
 * Maps six main-screen background drawables to positions; callers pass a zero-based index to get
 * and receive a drawable resource id.
 */
package com.solroria.view.framework.skin;

import com.zenlevio.als.R;

public enum AppMainBackground {

    APP_MAIN_BG1(1, R.drawable.app_main_bg1),
    APP_MAIN_BG2(2, R.drawable.app_main_bg2),
    APP_MAIN_BG3(3, R.drawable.app_main_bg3),
    APP_MAIN_BG4(4, R.drawable.app_main_bg4),
    APP_MAIN_BG5(5, R.drawable.app_main_bg5),
    APP_MAIN_BG6(6, R.drawable.app_main_bg6);
    
    private int order;
    private int drawable;
    
    public int getDrawable() {
        return drawable;
    }

    /**
     * Changes the shared constant, so every later get for this entry returns the new id anywhere
     * in the process.
     */
    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public int getOrder() {
        return order;
    }
    
    public void setOrder(int order) {
        this.order = order;
    }

    private AppMainBackground(int order, int drawable) {
        this.order = order;
        this.drawable = drawable;
    }
    
    /**
     * Looks up by declaration position, not by the order field: 0 gives APP_MAIN_BG1 (order 1), 5
     * gives APP_MAIN_BG6, and any other index throws ArrayIndexOutOfBoundsException.
     */
    public static int get(int order) {
        return values()[order].getDrawable();
    }


}
