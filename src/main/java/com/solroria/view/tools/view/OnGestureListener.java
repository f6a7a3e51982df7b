/*
 * Callback contract reporting a scale with its center, drag deltas, and a fling's start point and
 * velocities.
 */
package com.solroria.view.tools.view;

public interface OnGestureListener {

	/**
	 * 缩放
	 */
	void onScale(float scale, float scaleCenterX, float scaleCenterY);

	/**
	 * 拖动
	 */
	void onDrag(float dx, float dy);

	/**
	 * 惯性滚动
	 */
	void onFling(float startX, float startY, float velocityX, float velocityY);
}
