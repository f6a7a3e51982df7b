/*
 * Draws a titled line chart of level values against x labels. Six level names run down the left,
 * with a grey band behind the plot, a polyline and a circle marker at each point. SetInfo stores
 * the labels and data and asks for a redraw. onDraw returns early until both arrays are set, then
 * recomputes all geometry from the current width and height. A data value v is drawn on the row of
 * level[v − 1], so 1 sits on the top row. Each point takes its colour from SpeciyLevelSkin at
 * index v − 1, except the first, which is grey and dashed.
 */
package com.solroria.view.tools.view.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.solroria.view.framework.skin.SpeciyLevelSkin;
import com.solroria.view.other.util.DensityUtil;
import com.zenlevio.als.R;

public class BreathChartView extends View {

	@SuppressWarnings("unused")
	private static final String TAG = BreathChartView.class.getSimpleName();

	/**
	 * Public layout fields; XPoint is the left x of the level names and YPoint is set to the view
	 * height in onDraw, which overwrites the others too.
	 */
	public int XPoint = 0;
	public int YPoint = 400;
	public int XScale = 55;
	public int YScale = 80;
	public int XLength = 500;
	public int YLength = 400;

	public String[] XLabel;
	/**
	 * Indexed by the XLabel positions, so it needs at least as many entries as XLabel and values
	 * from 1 to the number of levels.
	 */
	public int[] Data;

	Paint paint = new Paint();
	Paint linePaint = new Paint();
	Paint circlePaint = new Paint();

	// 设置文本字号
	private int titleTextSize = DensityUtil.dip2px(getContext(), 18);
	private int commonTextSize = DensityUtil.dip2px(getContext(), 12);
	private int xTextSize = DensityUtil.dip2px(getContext(), 14);

	// 虚线效果
	private DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 2, 4, 2, 4 }, 1);

	// 等级文字
	public String[] level = new String[] { "优秀", "良好", "中等", "较差", "很差", "极差" };

	public BreathChartView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public BreathChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BreathChartView(Context context) {
		this(context, null, -1);
	}

	public void SetInfo(String[] XLabels, int[] AllData) {
		XLabel = XLabels;
		Data = AllData;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (XLabel == null || Data == null) {
			return;
		}

		XLength = getWidth();
		YLength = getHeight();

		if (Data != null && Data.length != 0) {
			XScale = XLength / Data.length;
			YScale = (YLength - 22) / level.length;
		}

		YPoint = YLength;

		// 初始化画布为白色
		canvas.drawColor(Color.WHITE);

		// 设置画笔属性
		Paint textpaint = new Paint();
		textpaint.setTextSize(titleTextSize);
		textpaint.setTypeface(Typeface.DEFAULT);
		textpaint.setColor(getResources().getColor(R.color.color_666666));

		// 设置标题
		String title = "呼吸指数预报";
		// 水平中心
		int centre = XLength / 2;
		int titlebaseline = DensityUtil.dip2px(getContext(), 30);
		// 绘制标题
		canvas.drawText(title, centre - textpaint.measureText(title) / 2, titlebaseline, textpaint);

		// 设置通用文字
		textpaint.setTextSize(commonTextSize);
		Paint.FontMetrics fontMetrics = textpaint.getFontMetrics();
		// 文字高度
		float fontHeight = fontMetrics.bottom - fontMetrics.top;

		// The plot starts past the width of level[0] plus 18 dp; the other names are not measured.
		float XStart = textpaint.measureText(level[0]) + DensityUtil.dip2px(getContext(), 18);
		float XEnd = XLength - DensityUtil.dip2px(getContext(), 14);
		float YStart = 0 + titlebaseline + DensityUtil.dip2px(getContext(), 20);
		// Leaves room under the plot for the x labels (xTextSize) plus 10 dp.
		float YEnd = (YPoint - xTextSize - DensityUtil.dip2px(getContext(), 10));

		// 绘制Y轴文字
		float chartYLength = YEnd - YStart;
		// Six levels give five gaps; for example, a plot 250 px tall puts 50 px between rows, with
		// level i at YStart + 50i.
		float YScale = chartYLength / (level.length - 1);
		// If float rounding lets i reach the length of the array, the catch ignores that drawing
		// error and skips the label.
		for (int i = 0; i * YScale <= chartYLength; i++) {
			try {
				// Adding a third of the font height lowers the baseline so the name sits about
				// centred on its row line.
				canvas.drawText(level[i], XPoint, YStart + i * YScale + fontHeight / 3, textpaint);
			} catch (Exception e) {
			}
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.color_fafafa));
		// 绘制灰色矩形
		canvas.drawRect(DensityUtil.dip2px(getContext(), 6) + textpaint.measureText(level[0]), YStart, XLength, YEnd, paint);

		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setColor(getResources().getColor(R.color.stroke_chart));
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.stroke_chart));

		// 绘制折线
		float chartXLength = XEnd - XStart;
		// n labels are spread over n − 1 gaps, so the first sits at XStart and the last at XEnd;
		// for example, 6 labels over 500 px gives 100 px per step.
		float XScale = chartXLength / (XLabel.length - 1);
		// 绘制X轴线
		canvas.drawLine(DensityUtil.dip2px(getContext(), 6) + textpaint.measureText(level[0]), YEnd, XLength, YEnd, paint);
		for (int i = 0; i < XLabel.length; i++) {
			if (i == 0) {
				// The segment leaving the first point is grey and dashed; each later segment takes
				// the level colour of its starting point.
				linePaint.setPathEffect(dashPathEffect);
				linePaint.setColor(getResources().getColor(R.color.color_999999));
			} else {
				linePaint.setPathEffect(null);
				linePaint.setColor(getResources().getColor(SpeciyLevelSkin.get(Data[i] - 1)));
			}

			// Each segment joins point i to point i + 1, so the last point starts none.
			if (i != XLabel.length - 1) {
				linePaint.setStrokeWidth(5);
				canvas.drawLine(XStart + i * XScale, YStart + (Data[i] - 1) * YScale, XStart + (i + 1) * XScale, YStart + (Data[i + 1] - 1)
						* YScale, linePaint);
			}

			textpaint.setTextSize(xTextSize);
			textpaint.setColor(getResources().getColor(R.color.color_999999));
			try {
				// 绘制X轴文字
				canvas.drawText(XLabel[i], i * XScale + XStart - textpaint.measureText(XLabel[i]) / 2, YPoint - fontMetrics.bottom, textpaint);
			} catch (Exception e) {
			}
		}

		int radius = DensityUtil.dip2px(getContext(), 6.5f);
		int radius_inner = DensityUtil.dip2px(getContext(), 4.5f);
		int strokeWidth = DensityUtil.dip2px(getContext(), 1.5f);
		// Each marker is drawn in three passes: a white filled disc that covers the line ends, a
		// coloured inner disc, then a coloured ring at the outer radius, leaving a white gap
		// between them.
		for (int i = 0; i < XLabel.length; i++) {
			circlePaint.setStyle(Paint.Style.FILL);
			circlePaint.setColor(getResources().getColor(R.color.color_ffffff));
			// 绘制白色圆点
			canvas.drawCircle(i * XScale + XStart, (Data[i] - 1) * YScale + YStart, radius, circlePaint);

			if (i == 0) {
				circlePaint.setColor(getResources().getColor(R.color.color_999999));
			} else {
				circlePaint.setColor(getResources().getColor(SpeciyLevelSkin.get(Data[i] - 1)));
			}

			// 绘制内圆点
			canvas.drawCircle(i * XScale + XStart, (Data[i] - 1) * YScale + YStart, radius_inner, circlePaint);
			// Switching to STROKE affects only the ring; the next pass sets FILL again at the top
			// of the loop.
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setStrokeWidth(strokeWidth);
			// 绘制外圆圈
			canvas.drawCircle(i * XScale + XStart, (Data[i] - 1) * YScale + YStart, radius, circlePaint);
		}

	}

}
