/*
 * An IconView that fills a circle behind its text using circlePaint, whose color comes from
 * setBackgroundColor or setCirclePaintColor; either call logs the value and invalidates. draw
 * paints the circle before calling the TextView drawing, so text appears over it. The circle is
 * centered at half the width with that half-width as its radius, so a square view is covered edge
 * to edge.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

public class RecStrokeCircleView extends IconView {
    private static final String TAG = RecStrokeCircleView.class.getSimpleName();
    private Paint paint;
    private Paint circlePaint;

    public RecStrokeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecStrokeCircleView(Context context) {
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

    // 圆形绘制
    private void drawCircle(Canvas canvas) {
        // For width 60, center and radius are both 30; a view taller than wide leaves empty space
        // below the circle, and one wider than tall has the circle's bottom cut off.
        int center = getWidth() / 2;
        Paint paint_yellow = new Paint();
        paint_yellow.setColor(Color.YELLOW);
        paint_yellow.setStyle(Paint.Style.STROKE);
        paint_yellow.setStrokeWidth(10);
        canvas.drawCircle(center, center, center, circlePaint);
    }

    @Override
    public void setBackgroundColor(int bgcolor) {
        // The value goes only to circlePaint, so the View background itself is left unchanged.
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
