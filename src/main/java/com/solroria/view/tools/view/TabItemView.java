/*
 * A tab label inflated from view_tab with a title and a bottom divider that marks selection. The
 * tabTitle attribute sets the title. showBottomLine set to false hides the divider, applies the
 * color_666666 text color at construction and turns off selection styling, because setSelected
 * restyles only while showBottomLine is true. With styling on, a selected tab shows an
 * accent-colored title with the divider, and an unselected one shows a color_666666 title with the
 * divider hidden.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlevio.als.R;

public class TabItemView extends RelativeLayout {

	// 顶部标题
	private TextView tab_name;
	private boolean showBottomLine = true;
	private View tab_bottom_divider;

	private View tab_right_divider;
	public TabItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.view_tab, this);
		tab_name = (TextView) findViewById(R.id.tab_name);
		tab_bottom_divider = findViewById(R.id.tab_bottom_divider);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tabView, defStyle, 0);

		if (typedArray.hasValue(R.styleable.tabView_tabTitle)) {
			String tabTitle = typedArray.getString(R.styleable.tabView_tabTitle);
			setTitle(tabTitle);
		}
		// Checked with hasValue first, so the field keeps its default true when the attribute is
		// absent and the divider starts as the layout defines it.
		if (typedArray.hasValue(R.styleable.tabView_showBottomLine)) {
			showBottomLine = typedArray.getBoolean(R.styleable.tabView_showBottomLine,
					true);
			if (!showBottomLine) {
				tab_bottom_divider.setVisibility(View.GONE);
				tab_name.setTextColor(getResources().getColor(R.color.color_666666));
			}
		}
		typedArray.recycle();
	}

	public TabItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabItemView(Context context) {
		this(context, null, 0);
	}

	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (showBottomLine) {
			if (selected) {
				tab_name.setTextColor(0xff01bee4);
				tab_bottom_divider.setVisibility(VISIBLE);
			} else {
				tab_name.setTextColor(getResources().getColor(R.color.color_666666));
				tab_bottom_divider.setVisibility(GONE);
			}
		}
	}

	public void setTitleAndDetail(String title, String detail) {
		setTitle(title);
	}

	public void setTitle(String title) {
		tab_name.setText(title);
	}

	/**
	 * Sets visibility directly, ignoring showBottomLine; while that flag is true, a later
	 * setSelected call overrides this.
	 */
	public void setTabBottomDivider(int visibility) {
		tab_bottom_divider.setVisibility(visibility);
	}
}
