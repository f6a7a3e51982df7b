/*
 * Draws a vertical column of letter labels and turns touches on it into letter selections. setB
 * supplies the letters and clears the selection. onDraw splits the height into equal slots, one
 * per letter. dispatchTouchEvent maps the touch Y to a slot with the same slot height, so touches
 * match drawn positions. While the finger is down, each new slot is reported once to the listener
 * and highlighted; lifting or cancelling clears the highlight and background.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zenlevio.als.R;

/**
 * 右侧字母索引条：按住或滑过字母时回调当前字母
 */
public class AtoZSlidingView extends View {
	/** 显示的字母 **/
	private String[] b = new String[0];
	/** 当前选中字母的位置 **/
	private int choose = -1;
	/**
	 * One Paint is shared by all letters. It is fully reset after each letter, so every property
	 * must be set again inside the loop.
	 */
	private Paint paint = new Paint();
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public AtoZSlidingView(Context context) {
		super(context);
	}

	public AtoZSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AtoZSlidingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置要显示的字母
	 */
	public void setB(String[] letters) {
		// A null array becomes empty, so onDraw and the touch range checks never see null. The old
		// selection index is dropped because it may not exist in the new array.
		b = letters == null ? new String[0] : letters;
		choose = -1;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (b.length == 0) {
			return;
		}
		int height = getHeight();
		int width = getWidth();
		// 每个字母占的高度，最多按26个字母排列，字母少时从上往下排
		int singleHeight = height / Math.max(b.length, 26);
		// Text is 80% of a slot, capped at 13sp. Example: height 520 with 26 slots gives 20 px
		// slots, so the size is min(16 px, 13sp in pixels).
		float textSize = Math.min(singleHeight * 0.8f,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
		for (int i = 0; i < b.length; i++) {
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			if (i == choose) {
				paint.setColor(getResources().getColor(R.color.color_00ace6));
				paint.setFakeBoldText(true);
			} else {
				paint.setColor(getResources().getColor(R.color.color_666666));
				paint.setFakeBoldText(false);
			}
			// Centers each label horizontally by subtracting half its measured width from the
			// middle of the view.
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			// The baseline sits at the bottom of slot i, so letter 0 is drawn in the first slot
			// and not above the view.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
			// Clears color, bold and size so the next letter starts from defaults.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// Uses the same slot height as onDraw, so slot c here is the letter drawn at that
		// position.
		int singleHeight = getHeight() / Math.max(b.length, 26);
		// Example: y = 45 with 20 px slots gives c = 2. A view shorter than the slot count gives
		// slot height 0, and c = -1 avoids division by zero.
		final int c = singleHeight == 0 ? -1 : (int) (y / singleHeight);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The highlight background is set on every DOWN and MOVE, even when the slot does not
			// change.
			setBackgroundResource(R.drawable.atoz_bg);
			// Fires only when the slot changes and holds a letter. With fewer than 26 letters, the
			// empty slots below the last letter are ignored.
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				choose = c;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			break;
		}
		// Always consumes the event, so this view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * 字母变化回调
	 */
	public interface OnTouchingLetterChangedListener {
		/**
		 * Receives the element of the array given to setB for the slot under the finger.
		 */
		void onTouchingLetterChanged(String s);
	}
}
