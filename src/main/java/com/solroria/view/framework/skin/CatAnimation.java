/*
 * Holds six pairs of animation drawable ids, selected by zero-based position through getFirst or
 * getSecond. In each entry both ids are the same resource, and the last two entries point to the
 * same drawables, so positions 4 and 5 show the same animation. SkinManager.setCatAnimation reads
 * only the first id and starts it as an AnimationDrawable.
 */
package com.solroria.view.framework.skin;

import com.zenlevio.als.R;

public enum CatAnimation {
    
    CAT_ANIMATION_BG1(1, R.drawable.cat_animation_henhao1,R.drawable.cat_animation_henhao1),
    CAT_ANIMATION_BG2(2, R.drawable.cat_animation_hao1,R.drawable.cat_animation_hao1),
    CAT_ANIMATION_BG3(3, R.drawable.cat_animation_yiban1,R.drawable.cat_animation_yiban1),
    CAT_ANIMATION_BG4(4, R.drawable.cat_animation_cha1,R.drawable.cat_animation_cha1),
    CAT_ANIMATION_BG5(5, R.drawable.cat_animation_hencha1,R.drawable.cat_animation_hencha1),
    CAT_ANIMATION_BG6(6, R.drawable.cat_animation_hencha1,R.drawable.cat_animation_hencha1);
    
    

    private int order;
    private int firstAnimation;
    private int secondAnimation;

    public int getFirstAnimation() {
        return firstAnimation;
    }

    public void setFirstAnimation(int firstAnimation) {
        this.firstAnimation = firstAnimation;
    }

    public int getOrder() {
        return order;
    }
    
    public void setOrder(int order) {
        this.order = order;
    }

    private CatAnimation(int order, int firstAnimation,int secondAnimation) {
        this.order = order;
        this.firstAnimation = firstAnimation;
        this.secondAnimation = secondAnimation;
    }
    
    /**
     * Indexes by declaration position, not the order field: 0 gives CAT_ANIMATION_BG1, and indexes
     * outside 0–5 throw ArrayIndexOutOfBoundsException.
     */
    public static int getFirst(int order) {
        return values()[order].getFirstAnimation();
    }


    public int getSecondAnimation() {
        return secondAnimation;
    }

    public void setSecondAnimation(int secondAnimation) {
        this.secondAnimation = secondAnimation;
    }
    
    public static int getSecond(int order) {
        return values()[order].getSecondAnimation();
    }

}
