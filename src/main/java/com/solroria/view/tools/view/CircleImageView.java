/*
 * Renders an image view as a circle. draw paints the normal image into an offscreen bitmap and
 * outlines a circle on it. It then erases the four corner areas outside the inscribed arc and
 * copies the bitmap to the real canvas. center is recomputed from the width on each draw and
 * shared by every corner path.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solroria.view.other.util.PhoneUtil;

public class CircleImageView extends ImageView {

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleImageView(Context context) {
        super(context);
        init(context, null);
    }

    Paint circlePaint;// 画园圈的笔
    private Paint roundPaint;// 画圆角的笔
    private Paint bitmapPaint;
    private float center;// 中心点

    private void init(Context context, AttributeSet attrs) {
        roundPaint = new Paint();
        roundPaint.setColor(Color.WHITE);
        roundPaint.setAntiAlias(true);// 抗锯齿
        // DST_OUT erases the destination wherever this paint draws, so the corner paths cut pixels
        // out. Only the paint's alpha matters, not its white color.
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
        // 圆圈的笔
        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        // Android strokes a width of 0 as a one-pixel hairline.
        circlePaint.setStrokeWidth(PhoneUtil.dip2px(getContext(), 0));

    }

    @Override
    public void draw(Canvas canvas) {
        // Integer division: a 101-pixel width gives center 50. The ring uses center for both axes,
        // while the corner arcs use the full bounds, so the two match only on a square view.
        center = getWidth() / 2;
        // A new full-size bitmap is created on every draw. Width and height must be non-zero,
        // since Bitmap.createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        super.draw(bitmapCanvas);
        drawCircle(bitmapCanvas);
        drawLiftUp(bitmapCanvas);
        drawRightUp(bitmapCanvas);
        drawLiftDown(bitmapCanvas);
        drawRightDown(bitmapCanvas);
        // bitmapPaint has no xfermode, so the bitmap is composited normally onto the real canvas.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
    }

    private void drawCircle(Canvas canvas) {
        canvas.drawCircle(center, center, center, circlePaint);
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        // Redraws so the new ring color shows.
        invalidate();
    }

    /**
     * 画左上角圆角
     * 
     * @param canvas
     */
    private void drawLiftUp(Canvas canvas) {
        // Traces left-middle, then the top-left corner, then top-middle, then the arc from the top
        // point 90 degrees counterclockwise to the left point. Closing the path gives the corner
        // area outside the circle.
        Path path = new Path();
        path.moveTo(0, center);
        path.lineTo(0, 0);
        path.lineTo(center, 0);
        path.arcTo(new RectF(0, 0, getWidth(), getHeight()), -90, -90);
        path.close();
        canvas.drawPath(path, roundPaint);
    }

    /**
     * 画左下角圆角
     * 
     * @param canvas
     */

    private void drawLiftDown(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, center);
        path.lineTo(0, getHeight());
        path.lineTo(center, getHeight());
        path.arcTo(new RectF(0, 0 , getWidth() , getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, roundPaint);
    }

    /**
     * 画右下角圆角
     * 
     * @param canvas
     */

    private void drawRightDown(Canvas canvas) {
        Path path = new Path();
        path.moveTo(center, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), center);
        path.arcTo(new RectF(0,  0 , getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, roundPaint);
    }

    /**
     * 画右上角圆角
     * 
     * @param canvas
     */
    private void drawRightUp(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), center);
        path.lineTo(getWidth(), 0);
        path.lineTo(center, 0);
        path.arcTo(new RectF(0, 0, getWidth(), getHeight()), -90, 90);
        path.close();
        canvas.drawPath(path, roundPaint);
    }

}
