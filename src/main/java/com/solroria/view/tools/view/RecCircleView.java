/*
 * An IconView that paints a filled, anti-aliased circle behind its text. draw fills the circle
 * with circlePaint first and only then lets TextView draw, so the text sits on top.
 * setBackgroundColor is overridden to recolor that circle instead of the view background, and
 * setCirclePaintColor does the same; both call invalidate so the new color shows on the next
 * frame.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

public class RecCircleView extends IconView {
    private static final String TAG = RecCircleView.class.getSimpleName();
    private Paint paint;
    private Paint circlePaint;

    public RecCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecCircleView(Context context) {
        super(context);
        init();
    }

    public void init() {
        paint = new Paint();
        paint.setXfermode(null);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        drawCircle(canvas);
        super.draw(canvas);
    }

    private void drawCircle(Canvas canvas) {
        // Center and radius both come from half the width, so the circle fills a square view; e.g.
        // width 80 gives radius 40 at (40, 40), while a view shorter than it is wide clips the
        // bottom of the circle.
        int center = getWidth() / 2;
        canvas.drawCircle(center, center, center, circlePaint);
    }

    @Override
    public void setBackgroundColor(int bgcolor) {
        Log.i(TAG, "bgcolor = " + bgcolor);
        circlePaint.setColor(bgcolor);
        invalidate();
    }

    public void setCirclePaintColor(int color) {
        Log.i(TAG, "paint color = " + color);
        circlePaint.setColor(color);
        invalidate();
    }
}
