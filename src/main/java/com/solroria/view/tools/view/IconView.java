/*
 * A TextView that draws its text in a font loaded from the app assets; the Typeface is held in a
 * static field, so every instance in the process shares one loaded copy.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconView extends TextView {

	public static Typeface iconfont;


	public IconView(Context context) {
		this(context, null, -1);
	}

	public IconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(getContext());
	}

	public IconView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}


	/**
	 * 设置字体文件
	 * @param context
	 */
	public void initView(Context context) {
		// The asset is read only on the first call; later views reuse the cached Typeface.
		if (iconfont == null) {
			iconfont = Typeface.createFromAsset(context.getAssets(),
					"iconfont.ttf");
		}
		setTypeface(iconfont);
	}
}
