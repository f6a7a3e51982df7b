/*
 * Draws a circular score gauge made of layered rings, a wave-topped water fill, a title and the
 * score as a whole number. A Timer fires every Frequency milliseconds and posts a message to
 * mHandler, which invalidates the view. Each onDraw then advances offsetCount so the wave slides
 * sideways. setRefresh sets the score in Refresh, the fill level in Percentage and the level that
 * picks the text color. The handler's drain and refill cycle runs only while FlagRefresh is true.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.solroria.view.other.util.DensityUtil;
import com.zenlevio.als.R;

import java.util.Timer;
import java.util.TimerTask;

public class CircleWaveProcessView extends View {

    private int Alpha = 126;
    private Paint Paint = new Paint();
    private Path path = new Path();
    /**
     * Timer period in milliseconds; 20 gives about 50 redraw requests a second.
     */
    private int Frequency = 20;
    private long offsetCount = 0;
    /**
     * Multiplies the column index in the sine phase, so a larger value packs more peaks across the
     * width.
     */
    private double PeakSpacing = 3;
    /**
     * SpeedH sets how far the wave phase moves per frame. SpeedV is the fill change per tick of
     * the drain and refill cycle.
     */
    private float SpeedH = 0.02f;
    private float SpeedV = 0.033f;
    private boolean FlagDrain = true;
    private boolean FlagRefresh = false;
    private float Percentage = 0;
    private float Refresh = 0 ;
    /**
     * Wave height in pixels above and below the surface line.
     */
    private float Amplitude = 12;
    
    /**
     * onDraw picks one of these color resource ids by matching currentLevel against Level1 to
     * Level6, which are 0 to 5. Any other level leaves the text black after the paint reset.
     */
    private int ColorLevel1 = R.color.color_00ad04;
    private int ColorLevel2 = R.color.color_7aad00;
    private int ColorLevel3 = R.color.color_d9b800;
    private int ColorLevel4 = R.color.color_ff8a00;
    private int ColorLevel5 = R.color.color_ff6600;
    private int ColorLevel6 = R.color.color_d7532f;
    
    private int Level1 = 0;
    private int Level2 = 1;
    private int Level3 = 2;
    private int Level4 = 3;
    private int Level5 = 4;
    private int Level6 = 5;
    private int currentLevel;

    private   float roundWidth = 20;
    private   int outerRingColor;
    private   int innerRingColor;
    private   int secondRingColor;
    private   float titlesize;
    private   float prosize;
    

    private Handler mHandler;
    private Timer timer = new Timer();
    private Context context;
    public CircleWaveProcessView(Context context) {
        this(context, null);
    }
    public CircleWaveProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleWaveProcessBar);
      //获取外层圆环的颜色
        outerRingColor = mTypedArray.getColor(R.styleable.CircleWaveProcessBar_outerRingColor, 0xFFFFFF00);
        // 获取内层底圆的颜色
        innerRingColor = mTypedArray.getColor(R.styleable.CircleWaveProcessBar_innerRingColor, 0xFF888888);
       //获取第二层圆环的颜色
        secondRingColor = mTypedArray.getColor(R.styleable.CircleWaveProcessBar_secondRingColor, 0xFFFF0000);
       //获取圆环宽度
        roundWidth = mTypedArray.getDimension(R.styleable.CircleWaveProcessBar_roundWidth3, 10);
        // 获取标题文字大小，默认50
        titlesize = mTypedArray.getDimension(R.styleable.CircleWaveProcessBar_titlesize, 50);
        //获取中间文字大小，默认150
        prosize = mTypedArray.getDimension(R.styleable.CircleWaveProcessBar_prosize, 150);

        
        Paint.setStrokeWidth(1);
        Paint.setAlpha(Alpha);

        // Bound to the looper of the thread that runs the constructor, so invalidate runs there
        // rather than on the timer thread. Every message, whatever its what, ends in invalidate,
        // so the wave moves each tick.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:
                        // Drains Percentage by SpeedV to zero, refills it up to Refresh, then
                        // clears FlagRefresh. With Refresh 0.66 that is about 20 ticks down and 20 up.
                        if (Percentage > 0 && FlagDrain) {
                            Percentage -= SpeedV;
                        } else if (Percentage < Refresh) {
                            FlagDrain = false;
                            Percentage += SpeedV;
                        } else {
                            FlagDrain = true;
                            FlagRefresh = false;
                        }
                        break;
                }

                invalidate();
            }
        };

        // Starts at once, with no delay, as the view is constructed, before it is attached to a
        // window.
        timer.schedule(new TimerTask() {
            public void run() {
                if (FlagRefresh == true) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(0);
                }

            }
        }, 0, Frequency);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        int mw = getWidth();
        int mh = getHeight();
        
        // 画底层的圆
        Paint.setColor(innerRingColor); // 设置底圆的颜色
        Paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        Paint.setAntiAlias(true); // 消除锯齿
        // The paint's style is FILL here, by default on the first draw and because each draw ends
        // with it, so this is a filled disc of innerRingColor.
        canvas.drawCircle(getWidth() / 2 ,getWidth() / 2, getWidth() / 2, Paint);

        // 画外层圆环
        Paint.setColor(outerRingColor); // 设置圆环的颜色
        Paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        Paint.setStyle(android.graphics.Paint.Style.STROKE);
        // Radius w/2 - roundWidth/2 keeps the stroke inside the bounds: width 200 and roundWidth
        // 10 give radius 95, with the stroke covering 90 to 100.
        canvas.drawCircle(getWidth() / 2 ,getWidth() / 2, getWidth() / 2 - roundWidth / 2,Paint);
        
        Paint.setColor(secondRingColor); // 设置第二层圆环的颜色
        Paint.setStrokeWidth(roundWidth / 2); // 设置圆环的宽度
        Paint.setStyle(android.graphics.Paint.Style.STROKE);
        // Same example: radius 90 with stroke 5 covers 87.5 to 92.5, along the inner edge of the
        // outer ring.
        canvas.drawCircle(getWidth() / 2 ,getWidth() / 2, getWidth() / 2 - roundWidth,Paint);
        
        Paint.setStyle(android.graphics.Paint.Style.FILL);
        Paint.setStrokeWidth(0);
        Paint.setColor(0xFFF5FCFF);
        
        //画圆环水波动画
        if (mw == 0 || mh == 0) {
            canvas.drawRect(0, mh / 2, mw, mh, Paint);
            return;
        }
        // offsetCount restarts after reaching 8388607, which keeps the phase term bounded.
        if (offsetCount >= 8388607) {
            offsetCount = 0;
        }
        offsetCount++;
        // In is the surface line measured from the top. Height 200 and Percentage 0.75 give In 50
        // and InHeight 62, the wave's lowest point.
        float In =  mh * (1-Percentage);
        int InHeight    = (int) (In + Amplitude);

        path.reset();
        // Clips to a circle just inside the rings: width 200 and roundWidth 10 give radius 85.
        path.addCircle(mw / 2 , mw / 2, mw / 2 - roundWidth * 3 / 2  , Path.Direction.CCW);
        canvas.clipPath(path);
        canvas.drawRect(0, InHeight, mw, mh, Paint);
        int X,Y;

        // 逐列画出正弦波形，随 offsetCount 水平移动
        for (X = 0; X < mw; X++) {
            // Each column draws a line from the sine crest down to InHeight, filling the gap above
            // the solid rect. offsetCount grows by one per frame, so the phase shifts by
            // 0.9424777960769379 × 4 × SpeedH, about 0.075 radians, whatever the width.
            Y = (int) (In -  Amplitude * Math.sin(0.9424777960769379
                    * (2.0 * (X * PeakSpacing + offsetCount * mw * SpeedH * 2.0f)) / mw));
            canvas.drawLine(X,    Y, X, InHeight, Paint);
        }
        // reset drops the color, stroke, style and alpha settings before the text is drawn.
        Paint.reset();
        if(currentLevel == Level1){
            Paint.setColor(context.getResources().getColor(ColorLevel1));  
        }else if(currentLevel == Level2){
            Paint.setColor(context.getResources().getColor(ColorLevel2));
        }else if(currentLevel == Level3){
            Paint.setColor(context.getResources().getColor(ColorLevel3));
        }else if(currentLevel == Level4){
            Paint.setColor(context.getResources().getColor(ColorLevel4));
        }else if(currentLevel == Level5){
            Paint.setColor(context.getResources().getColor(ColorLevel5));
        }else if(currentLevel == Level6){
            Paint.setColor(context.getResources().getColor(ColorLevel6));
        }
        
        String title = "呼吸健康指数";
        // Refresh as a truncated percent: 0.75 shows 75.
        String midtext = String.valueOf((int)(Refresh * 100));
        Paint.setTextSize(titlesize);
        float len = Paint.measureText(title);
        // Each text is centered by subtracting half its measured width. Baselines sit at one third
        // and two thirds of the height, and the 18dp unit follows the number.
        canvas.drawText(title, mw/2 - len/2, mh*1/3, Paint);
        
        Paint.setTextSize(prosize);
        float midlen = Paint.measureText(midtext);
        canvas.drawText(midtext, mw/2 - midlen/2, mh*2/3, Paint);
        Paint.setTextSize(DensityUtil.dip2px(context, 18));
        canvas.drawText("分", mw/2 + midlen/2	, mh*2/3, Paint);
        canvas.restore();
    }

    // Released with the view: the timer, started in the constructor, does not start again on a later attach.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
    }

    // 设置当前进度
    public void setRefresh(float refresh, int currentLevel) {
        // Values outside 0 to 1 are ignored, which keeps the fill inside the circle and the shown
        // score at most 100.
        if (refresh < 0 || refresh > 1) {
            return;
        }
        this.Refresh = refresh;
        // Percentage jumps straight to the target, and clearing FlagRefresh stops the drain and refill
        // cycle.
        this.Percentage = refresh;
        this.currentLevel = currentLevel;
        FlagRefresh = false;
    }

    /**
     * Returns the 0 to 255 wave alpha, not the 0 to 1 opacity that View.getAlpha normally reports.
     */
    @Override
    public float getAlpha() {
        return Alpha;
    }

    /**
     * An overload taking int, separate from View.setAlpha(float). Values outside 0 to 255 are
     * ignored.
     */
    public void setAlpha(int alpha) {
        if (alpha < 0 || alpha > 255) {
            return;
        }
        this.Alpha = alpha;
    }

    /**
     * These setters do not invalidate; while the timer runs, the next tick redraws within about
     * Frequency milliseconds.
     */
    public void setOuterRingColor(int outerRingColor) {
        this.outerRingColor = outerRingColor;
    }

    public void setInnerRingColor(int innerRingColor) {
        this.innerRingColor = innerRingColor;
    }

    public void setSecondRingColor(int secondRingColor) {
        this.secondRingColor = secondRingColor;
    }


}
