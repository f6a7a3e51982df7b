/*
 * Maps five right-panel background drawables to positions, read through get by zero-based index.
 */
package com.solroria.view.framework.skin;

import com.zenlevio.als.R;

public enum AppRightBackground {

    
    APP_RIGHT_BG1(1, R.drawable.app_right_bg1),
    APP_RIGHT_BG2(2, R.drawable.app_right_bg2),
    APP_RIGHT_BG3(3, R.drawable.app_right_bg3),
    APP_RIGHT_BG4(4, R.drawable.app_right_bg4),
    APP_RIGHT_BG5(5, R.drawable.app_right_bg5);
    
    private int order;
    private int drawable;
    
    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public int getOrder() {
        return order;
    }
    
    public void setOrder(int order) {
        this.order = order;
    }

    private AppRightBackground(int order, int drawable) {
        this.order = order;
        this.drawable = drawable;
    }
    
    /**
     * Indexes values() by position, so valid input is 0–4 and 0 returns APP_RIGHT_BG1, whose order
     * is 1; the order field plays no part in the lookup.
     */
    public static int get(int order) {
        return values()[order].getDrawable();
    }

}
