/*
 * A gauge view that draws a dashed background arc and a colored progress arc over the same oval,
 * fixed score labels with rating words around them, and optionally the current score in the
 * middle. Progress animates: setProgress stores the target, and a Timer started in the constructor
 * raises showProgress by one every Frequency milliseconds on its own thread. Each step posts a
 * message to a Handler that invalidates. onDraw reads only showProgress, so the drawn value trails
 * the target until the two meet.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.solroria.view.other.Constants;
import com.solroria.view.other.util.DensityUtil;
import com.zenlevio.als.R;

import java.util.Timer;
import java.util.TimerTask;

public class RoundSpaceProgressBar extends View {
    /**
     * Values for style as matched in onDraw: STROKE draws the progress as an arc line and allows
     * the center score, FILL draws a filled wedge from the center and never shows the score.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;
    private boolean dynamatic = false;// 是否动态显示进度

    // 刷新界面Handler
    private int Frequency = 20;
    /**
     * Receives what = 1 from the timer thread and calls invalidate on the looper of the thread
     * that built the view.
     */
    private Handler mHandler;
    /**
     * One Timer per view; its thread runs the step task from construction until
     * onDetachedFromWindow cancels it.
     */
    private Timer timer = new Timer();

    /**
     * The default is overwritten in the constructor with 10dp in pixels; the value shrinks the
     * ring radius, insets the drawn oval again and shifts several labels.
     */
    private int space = 18;

    /**
     * Label texts drawn at fixed positions in onDraw; they are not derived from max or progress.
     */
    private String level1 = "0分";
    private String level2 = "20分";
    private String level2_desc = "很差";
    private String level3 = "40分";
    private String level3_desc = "较差";
    private String level4 = "60分";
    private String level4_desc = "中等";
    private String level5 = "80分";
    private String level5_desc = "良好";
    private String level6 = "90分";
    private String level6_desc = "优秀";
    private String level7 = "100分";
    /** 画圆圈的画笔 **/
    private Paint paint = new Paint();
    /** 画刻度的画笔 **/
    private Paint quotaPaint = new Paint();
    /** 画分数的画笔 **/
    private Paint scorepaint = new Paint();
    /** 圆环的颜色 **/
    private int roundColor;
    /** 圆环进度的颜色 **/
    private int roundProgressColor;
    /** 中间进度百分比的字符串的颜色 */
    private int textColor;
    /** 中间进度百分比的字符串的字体 */
    private float textSize;
    /** 圆环的宽度 **/
    private float roundWidth;
    /** 最大进度 **/
    private int max;
    /** 当前进度 **/
    private int progress;
    /** 动画显示进度 **/
    private int showProgress;

    /** 是否显示中间的进度 */
    private boolean textIsDisplayable;

    /** 进度的风格，实心或者空心 **/
    private int style;

    public RoundSpaceProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set before anything reads space, so the 18 above is never used for drawing.
        space = DensityUtil.dip2px(context, 10);
        // 获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        roundColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_roundColor, Color.RED);
        roundProgressColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_roundProgressColor,
                Color.GREEN);
        textColor = mTypedArray.getColor(
                R.styleable.RoundProgressBar_textColor, Color.GREEN);
        textSize = mTypedArray.getDimension(
                R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(
                R.styleable.RoundProgressBar_roundWidth2, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max,
                100);
        textIsDisplayable = mTypedArray.getBoolean(
                R.styleable.RoundProgressBar_textIsDisplayable, true);
        // A missing style attribute gives 0, which is STROKE.
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

        mTypedArray.recycle();

        // A Handler made with no argument binds to the looper of the constructing thread; only
        // message 1 triggers a redraw.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    invalidate();
                }
            };
        };

        /** 定时刷新界面 **/
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread every 20 ms by default, starting at once. Each tick
                // adds one until showProgress reaches progress, so animating from 0 to 60 takes 60
                // ticks, about 1.2 s; later ticks do nothing and the timer keeps running idle.
                if (showProgress < progress) {
                    showProgress++;
                    mHandler.sendEmptyMessage(1);
                }
            }
        }, 0, Frequency);
    }

    public RoundSpaceProgressBar(Context context) {
        this(context, null);
    }

    public RoundSpaceProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 画最外层的圆环,进度条背景环
         */
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Radius keeps half the stroke width plus space inside the half width; e.g. width 400,
        // roundWidth 5 and space 30 give 200 - 2.5 - 30 = 167.5, truncated to 167.
        int radius = (int) (centre - roundWidth / 2 - space); // 圆环的半径

        // The background arc below uses an oval inset by space again, so its drawn radius is
        // radius - space (137 in the example above). It starts at -210 degrees, measured clockwise
        // from three o'clock, and sweeps 240 degrees, leaving a 120-degree gap at the bottom; its
        // dashes are 6 pixels drawn and 2 skipped.
        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        /** 设置圆环虚线 **/
        paint.setPathEffect(new DashPathEffect(new float[] { 6, 2, 6, 2 }, 1));

        /** 画最外层有刻度的进度环 **/
        canvas.drawArc(new RectF(centre - radius + space, centre - radius + space, centre + radius - space,
                centre + radius - space), -210, 240, false, paint);

        scorepaint.setStrokeWidth(0); // 字的宽度
        scorepaint.setColor(textColor);
        // Divides in float so integer division does not give 0; e.g. showProgress 45 of max 60
        // gives 75.0, truncated to 75. With max 0 the float division yields infinity or NaN
        // instead of throwing.
        float supplies = ((float) showProgress / (float) max) * 100;

        int percent = (int) (supplies);

        String progressStr = percent + ""; // 中间的进度百分比，先转换成float在进行除法运算，不然都为0

        // The center score appears only in STROKE style and only once the animated value is
        // nonzero, so nothing shows for progress 0 or during the first tick.
        if (textIsDisplayable && percent != 0 && style == STROKE) {
            scorepaint.setTextSize(textSize);
            // The asset font is loaded again on every draw that shows the score.
            scorepaint.setTypeface(Typeface.createFromAsset(getContext()
                    .getAssets(), "kravitz.ttf")); // 设置字体
            float textWidth = scorepaint.measureText(progressStr); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            // The number starts textWidth/2 left of center so it is centered, and the unit
            // character is placed right after its right edge; both sit on a baseline 95dp above
            // the bottom.
            canvas.drawText(progressStr, centre - textWidth / 2,
                    getHeight() - DensityUtil.dip2px(getContext(), 95), scorepaint); // 画出进度百分比
            String progressStrfen = "分";
            // Typeface and size are reset for the unit character, and textSize is applied again on
            // the next draw before the number, so this order must stay.
            scorepaint.setTypeface(Typeface.DEFAULT);
            scorepaint.setTextSize(DensityUtil.dip2px(getContext(), 14));
            canvas.drawText(progressStrfen, centre + textWidth / 2,
                    getHeight() - DensityUtil.dip2px(getContext(), 95), scorepaint);
        }

        quotaPaint.setStrokeWidth(0); // 画刻度的宽度
        quotaPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        quotaPaint.setTextSize(DensityUtil.dip2px(getContext(), 8));
        quotaPaint.setColor(getResources().getColor(R.color.viewfinder_mask));

        // 画刻度
        canvas.drawText(level1, DensityUtil.dip2px(getContext(), 36) + 0,
                getHeight() - DensityUtil.dip2px(getContext(), 55), quotaPaint);
        // Label positions are fixed dp offsets from the view edges, not computed from arc angles,
        // so changing the view size or space moves them relative to the arc.
        canvas.drawText(level2, getWidth() / 2 - DensityUtil.dip2px(getContext(), 110),
                getHeight() - DensityUtil.dip2px(getContext(), 95), quotaPaint);
        // 画刻度描述
        canvas.drawText(level2_desc, getWidth() / 2 - DensityUtil.dip2px(getContext(), 110),
                getHeight() - DensityUtil.dip2px(getContext(), 85), quotaPaint);
        canvas.drawText(level3, getWidth() / 2 - DensityUtil.dip2px(getContext(), 100),
                getHeight() - DensityUtil.dip2px(getContext(), 150), quotaPaint);
        // 画刻度描述
        canvas.drawText(level3_desc, getWidth() / 2 - DensityUtil.dip2px(getContext(), 100),
                getHeight() - DensityUtil.dip2px(getContext(), 142), quotaPaint);
        // The top label is centered on its measured width and shifted right by half of space; its
        // baseline is 8dp from the top, and its rating word sits 10dp lower.
        canvas.drawText(level4, getWidth() / 2 - quotaPaint.measureText(level4) / 2
                + space / 2, DensityUtil.dip2px(getContext(), 8) + 0, quotaPaint);
        // 画刻度描述
        canvas.drawText(level4_desc, getWidth() / 2
                - quotaPaint.measureText(level4_desc) / 2 + space / 2,
                DensityUtil.dip2px(getContext(), 18), quotaPaint);
        canvas.drawText(level5, getWidth() - DensityUtil.dip2px(getContext(), 16) - space,
                getHeight() - DensityUtil.dip2px(getContext(), 150), quotaPaint);
        // 画刻度描述
        canvas.drawText(level5_desc, getWidth() - DensityUtil.dip2px(getContext(), 16) - space,
                getHeight() - DensityUtil.dip2px(getContext(), 142), quotaPaint);
        canvas.drawText(level6, getWidth() - DensityUtil.dip2px(getContext(), 8) - space,
                getHeight() - DensityUtil.dip2px(getContext(), 95), quotaPaint);
        // 画刻度描述
        canvas.drawText(level6_desc, getWidth() - DensityUtil.dip2px(getContext(), 8) - space,
                getHeight() - DensityUtil.dip2px(getContext(), 85), quotaPaint);
        canvas.drawText(level7, getWidth() - DensityUtil.dip2px(getContext(), 40) - space,
                getHeight() - DensityUtil.dip2px(getContext(), 55), quotaPaint);

        /**
         * 画圆弧 ，画圆环的进度
         */

        // 设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(roundProgressColor); // 设置进度的颜色

        /** 设置实心度图矩形区域 **/
        RectF oval = new RectF(centre - radius + space, centre - radius + space, centre
                + radius - space, centre + radius - space); // 用于定义的圆弧的形状和大小的界限

        // The fraction of max reached by the animated value. In STROKE style the sweep is 245
        // times this, so 30 of max 60 sweeps 122.5 degrees, and full progress sweeps 245, which is
        // 5 degrees past the 240-degree background arc.
        float circleArc = showProgress / ((max) * 1.0f);
        switch (style) {
        case STROKE:

            paint.setStyle(Paint.Style.STROKE);
            /** 画圆弧实时环 **/
            canvas.drawArc(oval, -210, 245 * circleArc, false, paint); // 根据进度画圆弧

            break;
        case FILL:

            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // FILL is skipped while the target, not the animated value, is 0. The sweep is
            // computed in ints, so 245 * 30 / 60 gives 122 and the wedge grows in whole degrees;
            // its center is included.
            if (progress != 0)
                canvas.drawArc(oval, -210, 245 * showProgress / max, true, paint); // 根据进度画圆弧

            break;
        }

    }

    // Released with the view: the timer, started in the constructor, does not start again on a later attach.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // Zero is accepted; only negative values throw.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress, int loadType) {
        // Negative values throw, and values above max are clamped to max, so the check after it
        // always passes: the target is stored and postInvalidate allows calls from any thread.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
        // LOAD_TYPE_NET restarts the animated value at 0 so the timer counts up to the new target;
        // any other load type jumps showProgress straight to it with no animation.
        if (Constants.LOAD_TYPE_NET == loadType) {
            showProgress = 0;
        }else{
            showProgress = progress;
        }

    }

    public int getCricleColor() {
        return roundColor;
    }

    /**
     * These setters do not invalidate, so a new color or size shows only on the next redraw
     * started elsewhere, such as setProgress or an animation tick.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
