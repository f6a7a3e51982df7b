/*
 * A ViewPager whose touch interception and handling ignore IllegalArgumentException. When one is
 * caught, the event is reported as neither intercepted nor handled.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放置PhotoView的ViewPager：多点缩放时ViewPager拦截触摸可能抛出
 * IllegalArgumentException(pointerIndex out of range)，这里忽略该异常
 */
public class MViewPager extends ViewPager {

	public MViewPager(Context context) {
		super(context);
	}

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting leaves the gesture with the child view, such as a zoomed image.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Reporting the event as unhandled lets it pass on as usual.
			return false;
		}
	}
}
