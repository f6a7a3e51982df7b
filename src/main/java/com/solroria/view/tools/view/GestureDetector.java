/*
 * Contract for a touch gesture detector that takes motion events, reports scaling and notifies a
 * listener.
 */
package com.solroria.view.tools.view;

import android.view.MotionEvent;

public interface GestureDetector {
	boolean isScaling();

	boolean onTouchEvent(MotionEvent ev);

	void setOnGestureListener(OnGestureListener onGestureListener);

}
