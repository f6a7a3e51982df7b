/*
 * Shows one HealthGuide as a node inflated from view_guidenode into this FrameLayout. Every
 * constructor chains to the three-argument one, so the layout and its name TextView exist before
 * setHealthGuide stores the guide and shows its tag name.
 */
package com.solroria.view.health.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solroria.view.health.model.HealthGuide;
import com.zenlevio.als.R;

@SuppressLint("ResourceAsColor")
public class GuideView extends FrameLayout {
	private final static String TAG = GuideView.class.getSimpleName();
	private Context mContext;
	private HealthGuide guide;
	private TextView guide_name_tv = null;
	private final static float height = 52;

	public GuideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        inflate(context, R.layout.view_guidenode,this);
        guide_name_tv = (TextView) findViewById(R.id.guide_name_tv);
	}

	public GuideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuideView(Context context) {
		this(context, null, 0);
	}
	
	/**
	 * Needs a non-null guide, since its tag name is read at once; calling again replaces the shown
	 * name.
	 */
	public void setHealthGuide(HealthGuide heathGuide) {
		this.guide = heathGuide;
		this.guide_name_tv.setText(guide.getTagname());
	}

}
