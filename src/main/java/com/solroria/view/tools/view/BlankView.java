/*
 * Custom layout that inflates a placeholder image and text and fills them from XML attributes or
 * from the setters.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlevio.als.R;

/**
 * Placeholder with an image above a text. Both can be set from the blankImg and blankTxt XML
 * attributes or through the setters.
 */
public class BlankView extends RelativeLayout {

	private ImageView mBlankIV;
	private TextView mBlankTV;
	
	public BlankView(Context context) {
		this(context, null);
	}
	
	public BlankView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BlankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflates into this view itself, so the two children can be found directly afterwards.
		inflate(getContext(), R.layout.view_blank, this);
		mBlankIV = (ImageView) findViewById(R.id.blankIV);
		mBlankTV = (TextView) findViewById(R.id.blankTV);
		// attrs is null when the view is built from code with only a context, and then the
		// layout's own image and text stay.
		if(attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.blankView);
			if(a.hasValue(R.styleable.blankView_blankImg)){
				Drawable image = a.getDrawable(R.styleable.blankView_blankImg);
				// An attribute that is present but does not resolve to a drawable leaves the
				// layout image unchanged.
				if(image != null)
					mBlankIV.setImageDrawable(image);
			}
			if(a.hasValue(R.styleable.blankView_blankTxt)) {
				mBlankTV.setText(a.getText(R.styleable.blankView_blankTxt));
			}
			// Recycled only after both attributes are read; the TypedArray must not be used past
			// this point.
			a.recycle();
		}
	}
	
	public void setBlankImage(int resId) {
		mBlankIV.setImageResource(resId);
	}
	
	public void setBlankText(int resId) {
		mBlankTV.setText(resId);
	}
	
	public void setBlankText(String text) {
		mBlankTV.setText(text);
	}
	
	public void setBlankImageAndText(int imgResId, int txtResId) {
		mBlankIV.setImageResource(imgResId);
		mBlankTV.setText(txtResId);
	}
}
