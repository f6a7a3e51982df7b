/*
 * Draws a vertical, pill-shaped gauge. A rounded rectangle in the background colour fills the
 * view, and over it a rounded bar in the inside colour rises from the bottom in proportion to
 * progress. The colours and the starting progress come from XML attributes. The setters update the
 * field and the paint, then call invalidate so onDraw runs again.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlevio.als.R;

/**
 * 垂直的积分进度定制的View
 */
public class VerticalIntegralView extends View {
	
    private Paint rectPaint;
    private Paint insideRectPaint;
    
    private int backgroundColor;
    private  int insideBackgroundColor;
    /**
     * Fraction of the inner height that is filled: 1 fills it fully and 0 gives a bar of zero
     * height.
     */
    private float progress = 0.0f;
    
    /**
     * Gap between the outer and inner rectangles; it is never set anywhere but here, so the bar
     * spans the full width.
     */
    private float out_inPadding = 0.0f;

	public VerticalIntegralView(Context context) {
		this(context, null);
	}

	public VerticalIntegralView(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}
	
	public VerticalIntegralView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    // An absent color leaves its field at 0, which is transparent.
	    TypedArray a = context.obtainStyledAttributes(attrs,
	            R.styleable.VerticalIntegralView, defStyle, 0);
	    if (a.hasValue(R.styleable.VerticalIntegralView_vintegralBackgroundColor)) {
	        this.backgroundColor = a.getColor(R.styleable.VerticalIntegralView_vintegralBackgroundColor, Color.WHITE);
	    }
	    if (a.hasValue(R.styleable.VerticalIntegralView_vintegralInsideBackgroundColor)) {
	        this.insideBackgroundColor = a.getColor(R.styleable.VerticalIntegralView_vintegralInsideBackgroundColor, Color.WHITE);
	    }
	    if (a.hasValue(R.styleable.VerticalIntegralView_vintegralPrograss)) {
	        this.progress = a.getFloat(R.styleable.VerticalIntegralView_vintegralPrograss, 0);
	    }
	    rectPaint = new Paint();
	    rectPaint.setColor(backgroundColor);
	    rectPaint.setAntiAlias(true);
	    rectPaint.setStyle(Paint.Style.FILL);
	    insideRectPaint = new Paint();
	    insideRectPaint.setColor(insideBackgroundColor);
	    insideRectPaint.setAntiAlias(true);
		insideRectPaint.setStyle(Paint.Style.FILL);
	    a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    
	    // Half the width as the corner radius makes the ends of a tall view semicircular.
	    int radius = getWidth()/2;
        RectF outerRect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(outerRect, radius, radius, rectPaint);
	    
        
        // The top edge is height − padding − innerHeight × progress; for example, height 200,
        // padding 0 and progress 0.25 put the top at 150, giving a bar 50 px tall.
        RectF insideRect = new RectF(out_inPadding, getHeight() - (out_inPadding + ((getHeight() - out_inPadding * 2) * progress))
                , getWidth()- out_inPadding,  getHeight()- out_inPadding);
        canvas.drawRoundRect(insideRect, radius, radius, insideRectPaint);
        
	}
	
	
	@Override
	public void setBackgroundColor(int color) {
	    backgroundColor = color;
	    rectPaint.setColor(backgroundColor);
	    invalidate();
	}
	
	public float getProgress() {
		return progress;
	}
	
	public void setInsideBackgroundColor(int color) {
	    insideBackgroundColor = color;
	    insideRectPaint.setColor(insideBackgroundColor);
	    invalidate();
	}
	
	/**
	 * Stored as given and not limited to the range 0 to 1.
	 */
	public void setProgress(float progress) {
	    this.progress = progress;
	    invalidate();
	}
	
}
