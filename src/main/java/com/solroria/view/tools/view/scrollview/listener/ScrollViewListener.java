package com.solroria.view.tools.view.scrollview.listener;

import com.solroria.view.tools.view.scrollview.MyScrollView;

/**
 * Notified on each MyScrollView scroll with both new and previous coordinates.
 */
public interface ScrollViewListener {
	/**
	 * 当scrollView发生滚动的时候的接口
	 * @param scrollView  MyScrollView
	 * @param x 滚动的x坐标
	 * @param y	滚动的y坐标
	 * @param oldx	滚动之前的x坐标
	 * @param oldy	滚动之前的y坐标
	 */
    void onScrollChanged(MyScrollView scrollView, int x, int y,
			int oldx, int oldy);
}
