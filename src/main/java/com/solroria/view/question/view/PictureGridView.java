/*
 * Makes the grid measure the full height of all its rows rather than a scrolling viewport, so it
 * can sit inside a list row or scroll view.
 */
package com.solroria.view.question.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 图片九宫格：在列表行或滚动视图中展开全部行，不自身滚动
 */
public class PictureGridView extends GridView {

	public PictureGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits a measure spec. With AT_MOST, the
		// grid grows to the total height of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
