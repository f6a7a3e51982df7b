/*
 * Draws a multi-day weather forecast chart onto a custom View: a centered title, a shaded band
 * holding two temperature polylines, weather icons and descriptions above and below the band, and
 * wind and day labels along the bottom. Callers pass parallel per-day arrays to SetInfo, which
 * caches the highest and lowest temperatures and requests a redraw; onDraw then reads those arrays
 * at the index of each XLabel entry. Layout is recomputed from the view's current width and height
 * on every draw, and the shared Paint fields carry color, style and path effect from one step to
 * the next, so each step sets what it needs first.
 */
package com.solroria.view.tools.view.chartview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.solroria.view.framework.skin.SpeciyLevelSkin;
import com.solroria.view.framework.skin.WeatherIcon;
import com.solroria.view.other.util.DensityUtil;
import com.zenlevio.als.R;

public class WeatherChartView extends View {
	
	private static final String TAG = WeatherChartView.class.getSimpleName();
	
	public int XPoint=0;//原点的X坐标
	public int YPoint=400;//原点的Y坐标
	public int XScale=55;//X坐标刻度的尺寸
	public int YScale=80;//Y坐标刻度的尺寸
	public int XLength=500;//X坐标的长度(非实际长度)
	public int YLength=400;//Y坐标长度(非实际长度)
	
	public String[] XLabel;
	public String[] YLabel;
	
	/**
	 * Parallel per-day arrays indexed like XLabel; onDraw reads minData and maxData at index i+1
	 * for line ends, and minlevel and maxlevel only from index 1 on.
	 */
	public int[] maxData;
	public int[] minData;
	public int[] maxlevel;
	public int[] minlevel;
	public String[] weathercode1;
	public String[] weathercode2;
	public String[] wind;
	
	/**
	 * These Paint objects are reused across draws and loop iterations, so any color, style or path
	 * effect set on them stays until it is set again.
	 */
	Paint paint = new Paint();
	Paint linePaint = new Paint();
	
	Paint circlePaint = new Paint();
	
	private int titleTextSize = DensityUtil.dip2px(getContext(), 18.f);
	private int commonTextSize = DensityUtil.dip2px(getContext(), 12.f);
	private int xTextSize = DensityUtil.dip2px(getContext(), 14.f);
	private int wTextSize = DensityUtil.dip2px(getContext(), 10.f);
	
	/**
	 * Cached by SetInfo; maxT maps to the top of the chart area (YStart) and each degree below it
	 * moves a point down by one vertical scale step.
	 */
	private int minT=0;
	private int maxT=0;
	
	private final int imageWidth=DensityUtil.dip2px(getContext(), 30);
	private final int imageHeight=DensityUtil.dip2px(getContext(), 30);
	
	//虚线效果
	private DashPathEffect dashPathEffect = new DashPathEffect(new float[]{2,4,2,4},1);

	public WeatherChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Delegates with null attributes, which in turn reaches the three-argument constructor with -1
     * as the style.
     */
    public WeatherChartView(Context context) {
        this(context, null);
    }

    public WeatherChartView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
	
	/**
	 * Stores the array references as given, derives minT and maxT from them, and calls
	 * invalidate() so onDraw runs again with the new data.
	 */
	public void SetInfo(String[] XLabels, int[] min,int[] max,int minlevel[], int maxlevel[],String [] weathercode1,String [] weathercode2,String [] winds ){
		XLabel = XLabels;
		minData=min;
		minT=getMinT(min);
		maxData=max;
		maxT=getMaxT(max);
		this.minlevel=minlevel;
		this.maxlevel=maxlevel;
		this.weathercode1=weathercode1;
		this.weathercode2=weathercode2;
		this.wind=winds;
		invalidate();
	}
	
	// 获取数据列表的最高温度
	private int getMaxT(int[] max) {
		// Starts at -100 so any real reading replaces it; for {3, 7, 5} the result is 7, for null
		// it is 0, and an empty array returns -100 because the loop never runs.
		int maxT = -100;
		if (max != null) {
			for (int i = 0; i < max.length; i++) {
				if (maxT < max[i]) {
					maxT = max[i];
				}
			}

		} else {
			maxT = 0;
		}
		return maxT;
	}
	//获取数据列表的最低温度
	private int getMinT(int[] min) {
		// Mirrors getMaxT: {3, 7, 5} gives 3, null gives 0, and an empty array leaves the starting
		// 100.
		int minT = 100;
		if (min != null) {
			for (int i = 0; i < min.length; i++) {
				if (minT > min[i]) {
					minT = min[i];
				}
			}

		} else {
			minT = 0;
		}
		return minT;
	}
	
	
	/**
	 * Only the length of this array (6) is read, to size the field YScale.
	 */
	public String [] level={"优秀","良好","中等","较差","很差","极差"};
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until SetInfo has supplied both the labels and the low temperatures.
        if (XLabel == null || minData == null) {
            return;
        }
        XLength=getWidth();
        YLength=getHeight();
        
        if(minData!=null && minData.length!=0){
	        // These assign the fields, but the drawing below uses local XScale and YScale declared
	        // later, which shadow them.
	        this.XScale=XLength/minData.length;//X轴的刻度长度
	        this.YScale=(YLength-22)/level.length;//Y轴的刻度长度  
        }
        
        this.YPoint=YLength;
  
        Paint textpaint = new Paint();
        textpaint.setTextSize(titleTextSize);
        textpaint.setTypeface(Typeface.DEFAULT);
        textpaint.setColor(getResources().getColor(R.color.color_666666));
        String title="天气预报";
        int centre=this.XLength/2;
        int titlebaseline = DensityUtil.dip2px(getContext(), 30);
        canvas.drawText(title, centre-(textpaint.measureText(title)/2), titlebaseline, textpaint);
        float gap = DensityUtil.dip2px(getContext(), 25);
        
        float YTopStart = titlebaseline + gap - DensityUtil.dip2px(getContext(), 5);
        float YBottom = commonTextSize + DensityUtil.dip2px(getContext(), 110);
        float YTop = DensityUtil.dip2px(getContext(), 100);
        
        float XStart = DensityUtil.dip2px(getContext(), 18);
        float XEnd = XLength - DensityUtil.dip2px(getContext(), 14);
        
        float YStart = YTop + gap;
        float YEnd = YPoint - YBottom;
        
        float YGrayTop = YTop;
        float YGrayBottom = YEnd + gap;
        
        float chartYLength = YEnd - YStart;
        
        // Pixels per degree: with chartYLength 200 px, maxT 30 and minT 10 this is 10, so a
        // reading of 20 lands at YStart + 100.
        float YScale = chartYLength / (maxT - minT);
        
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.color_fafafa));
        canvas.drawRect(XPoint, YGrayTop, XLength, YGrayBottom, paint);
        
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);//抗锯齿 
        linePaint.setColor(getResources().getColor(R.color.stroke_chart));
        
        paint.setAntiAlias(true);//抗锯齿 
        paint.setColor(getResources().getColor(R.color.stroke_chart));
        
        float chartXLength = XEnd - XStart;
        // Horizontal step so the first day sits at XStart and the last at XEnd; with 5 labels over
        // 400 px each step is 100 px.
        float XScale = chartXLength / (XLabel.length - 1);
        
        //最底部灰色条
        canvas.drawLine(XPoint, YGrayBottom, XLength, YGrayBottom, paint);
        
    
        /*-----------------------x轴上的文字-------------------*/
        textpaint.setTextSize(xTextSize);
        textpaint.setColor(getResources().getColor(R.color.color_999999));
        Paint.FontMetrics fontMetrics=textpaint.getFontMetrics();
        
        float inn_gap = DensityUtil.dip2px(getContext(), 5);
        float inn_wgap = DensityUtil.dip2px(getContext(), 8);
        
        float YBtmStart = YGrayBottom + inn_gap;
        
        // Leaves one line of text height plus the inner gap below this line, which is where the
        // day labels at the bottom are drawn.
        float YBtmGrayline = YPoint - (fontMetrics.bottom - fontMetrics.top) - inn_gap;
        
        //x轴灰色条
        canvas.drawLine(XPoint, YBtmGrayline, XLength, YBtmGrayline, paint);
        
        Paint wTextpaint = new Paint();
        wTextpaint.setTextSize(wTextSize);
        wTextpaint.setTypeface(Typeface.DEFAULT);
        wTextpaint.setTextAlign(Paint.Align.CENTER);
        wTextpaint.setColor(getResources().getColor(R.color.color_999999));
        
        for (int i = 0; i < XLabel.length; i++) {
        	// linePaint is shared across iterations, so the dash must be cleared for later days or it
        	// would persist.
        	if(i == 0){
        		linePaint.setPathEffect(dashPathEffect);
        	}else{
        		linePaint.setPathEffect(null);
        	}
        	// Each day except the last draws the segment to the next day, colored by that day's
        	// level; the first day's segments are gray and dashed.
        	if (i != XLabel.length - 1) {
	        	if(i == 0){
	        		linePaint.setColor(getResources().getColor(R.color.color_999999));
	        	}else{
	        		linePaint.setColor(getResources().getColor(SpeciyLevelSkin.get(minlevel[i])));
	        	}
        		linePaint.setStrokeWidth(5);
        		canvas.drawLine(XStart + i * XScale, YStart + (maxT - minData[i]) * YScale, XStart + (i + 1) * XScale, YStart + (maxT - minData[i + 1]) * YScale, linePaint);
        		
        		if(i == 0){
	        		linePaint.setColor(getResources().getColor(R.color.color_999999));
	        	}else{
	        		linePaint.setColor(getResources().getColor(SpeciyLevelSkin.get(maxlevel[i])));
	        	}
        		linePaint.setStrokeWidth(5);
        		canvas.drawLine(XStart + i * XScale, YStart+(maxT-maxData[i])*YScale, XStart + (i + 1) * XScale, YStart+(maxT-maxData[i+1])*YScale, linePaint);
        		
        	}
        	
        	// An exception anywhere in the icon and description drawing ends that block for this
        	// day only; the wind and day labels below are still drawn.
        	try {
	        	Bitmap topWeathIcon = BitmapFactory.decodeResource(getResources(), WeatherIcon.getWeatherChartIcon(weathercode1[i]));
	        	Bitmap btmWeathIcon = BitmapFactory.decodeResource(getResources(), WeatherIcon.getWeatherChartIcon(weathercode2[i]));
	        	
	        	// Both icons are centered horizontally on the day's x position, one at the fixed
	        	// top row and one just under the shaded band.
	        	Rect topRect = new Rect((int)(i * XScale + XStart - imageWidth / 2) , (int)YTopStart, (int)(i * XScale + XStart + imageWidth / 2), (int)YTopStart + imageHeight); 
	        	Rect btmRect = new Rect((int)(i * XScale + XStart - imageWidth / 2) , (int)YBtmStart, (int)(i * XScale + XStart + imageWidth / 2), (int)YBtmStart + imageHeight); 
	        	
	        	canvas.drawBitmap(topWeathIcon, null, topRect, paint);
	        	String w1 = WeatherIcon.getWeatherDesc(weathercode1[i]);
	        	String w2 = WeatherIcon.getWeatherDesc(weathercode2[i]);
	        	
	        	canvas.drawText(w1, i * XScale + XStart, (int)YTopStart + imageHeight + inn_wgap, wTextpaint);
	        	canvas.drawText(w2, i * XScale + XStart, (int)YBtmStart + imageHeight + inn_wgap, wTextpaint);
	        	
	        	canvas.drawBitmap(btmWeathIcon, null, btmRect, paint);
        	} catch (Exception e) {
			}
        	// Wind text sits just above the lower gray line, and the day label sits on the view's
        	// bottom edge, shifted up by the font's bottom metric.
        	canvas.drawText(wind[i], i * XScale+XStart - (textpaint.measureText(XLabel[i])/2), YBtmGrayline - fontMetrics.bottom -  DensityUtil.dip2px(getContext(), 3), textpaint);
        	canvas.drawText(XLabel[i], i * XScale+XStart - (textpaint.measureText(XLabel[i])/2), YPoint - fontMetrics.bottom, textpaint);
        }
       
        
        
       
      
        
        //画圆点，环型   
        textpaint.setTextSize(commonTextSize);
        textpaint.setColor(getResources().getColor(R.color.color_666666));
        textpaint.setTextAlign(Paint.Align.CENTER);
        
        int radius = DensityUtil.dip2px(getContext(), 6.5f);
        int radius_inner = DensityUtil.dip2px(getContext(), 4.5f);
        int text_height = DensityUtil.dip2px(getContext(), 4);
        int strokeWidth = DensityUtil.dip2px(getContext(), 1.5f);
        // Circles are drawn after all lines so they cover the segment ends; each is a white filled
        // disc, a colored inner disc and a colored ring of the outer radius.
        for (int i = 0; i < XLabel.length; i++) {
  
        	circlePaint.setStyle(Paint.Style.FILL);
        	circlePaint.setColor(getResources().getColor(R.color.color_ffffff));
	        canvas.drawCircle(i * XScale + XStart, (maxT - minData[i])*YScale+YStart, radius, circlePaint);
	        if(i == 0){
	        	circlePaint.setColor(getResources().getColor(R.color.color_999999));
	        }else{
	        	circlePaint.setColor(getResources().getColor(SpeciyLevelSkin.get(minlevel[i])));
	        }
	        canvas.drawCircle(i * XScale + XStart, (maxT - minData[i])*YScale+YStart, radius_inner, circlePaint);
	        circlePaint.setStyle(Paint.Style.STROKE);
	        circlePaint.setStrokeWidth(strokeWidth);
	        canvas.drawCircle(i * XScale + XStart, (maxT - minData[i])*YScale+YStart, radius, circlePaint);
	        // The low reading is placed below its circle at twice (radius + text_height), clearing
	        // the ring and the text's own height.
	        canvas.drawText(minData[i]+"℃", i * XScale + XStart, (maxT - minData[i])*YScale+YStart+(radius+text_height)*2, textpaint);
	        
	        circlePaint.setStyle(Paint.Style.FILL);
        	circlePaint.setColor(getResources().getColor(R.color.color_ffffff));
	        canvas.drawCircle(i * XScale + XStart, (maxT - maxData[i])*YScale+YStart, radius, circlePaint);
	        if(i == 0){
	        	circlePaint.setColor(getResources().getColor(R.color.color_999999));
	        }else{
	        	circlePaint.setColor(getResources().getColor(SpeciyLevelSkin.get(maxlevel[i])));
	        }
	        canvas.drawCircle(i * XScale + XStart, (maxT - maxData[i])*YScale+YStart, radius_inner, circlePaint);
	        circlePaint.setStyle(Paint.Style.STROKE);
	        circlePaint.setStrokeWidth(strokeWidth);
	        canvas.drawCircle(i * XScale + XStart, (maxT - maxData[i])*YScale+YStart, radius, circlePaint);
	        // The high reading is placed above its circle by radius + text_height, so it sits over
	        // the ring.
	        canvas.drawText(maxData[i]+"℃", i * XScale + XStart, (maxT - maxData[i])*YScale+YStart-(radius+text_height), textpaint);			 
        }
        
       
    }

}
