/*
 * Shows a top bar built from an inflated layout with left, centre and right groups, and offers
 * setters that fill, show or hide its child views. initView inflates the layout into this view and
 * caches each child in a field. Every setter then works through those cached references, so none
 * of them can run before initView. Most content setters make their target visible before changing
 * it, so a child that starts hidden in the layout appears once it gets content, and the visibility
 * setters can hide it again. Background calls go to the inner bar, not to this outer view.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlevio.als.R;

/**
 * 自定义顶部栏
 */
public class TopbarView extends MRelativeLayout {

	private ImageView topLeftIV;
	private TextView topLeftTV;

	private TextView topTitleTV;
	private TopCenterScopeView topCenterScopeView;

	private ImageView topRightIV;
	private TextView topRightTV;
	
	/**
	 * Icon on the right whose text is set by resource id in setRightIC; setRightEnable switches
	 * its text colour.
	 */
	private IconView topRightIC;

	/**
	 * Second centre view that holds a title and a scope; any of the setNewTitle or setNewScope
	 * overloads makes it visible.
	 */
	private TopCenterNewView topCenterNewView;
	private LinearLayout topbar_left;
	private LinearLayout topbar_center;
	private LinearLayout topbar_right;
	private RelativeLayout top_bar;
	

	public TopbarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopbarView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		// Inflates with this view as the parent, so the lookups below search the children just
		// added; an id absent from the layout leaves its field null.
		inflate(getContext(), R.layout.frame_top_bar, this);
		top_bar = (RelativeLayout) findViewById(R.id.top_bar);
		topbar_left = (LinearLayout) findViewById(R.id.topbar_left);
		topLeftIV = (ImageView) findViewById(R.id.topLeftIV);
		topLeftTV = (TextView) findViewById(R.id.topLeftTV);
		
		topbar_center = (LinearLayout) findViewById(R.id.topbar_center);
		topTitleTV = (TextView) findViewById(R.id.topTitleTV);
		topCenterScopeView = (TopCenterScopeView) findViewById(R.id.topCenterScopeView);
		
		topbar_right = (LinearLayout) findViewById(R.id.topbar_right);
		topRightIV = (ImageView) findViewById(R.id.topRightIV);
		topRightIC = (IconView) findViewById(R.id.topRightIC);
		topRightTV = (TextView) findViewById(R.id.topRightTV);
		

		topCenterNewView = (TopCenterNewView) findViewById(R.id.topCenterNewView);
	}

	/**
	 * 设置左边自定义
	 * 
	 * @param view
	 */
	public void setLeftView(View view){
		// Appends after the children already in the group, so repeated calls stack views instead
		// of replacing them, and the group's own image and text stay in place.
		topbar_left.addView(view);
	}

	public void setLeftClickListener(View.OnClickListener listener) {
		// The listener covers the whole left group, so a tap on the image or text also reaches it,
		// unless that child handles clicks itself.
		topbar_left.setOnClickListener(listener);
	}

	public void setCenterView(View view){
		topbar_center.addView(view);
	}
	
	public void setCenterClickListener(View.OnClickListener listener){
		topbar_center.setOnClickListener(listener);
	}
	
	/**
	 * Shows the scope view and passes the value on to its own setDetail; the String overload below
	 * does the same.
	 */
	public void setCenterScopeDetail(int res) {
		topCenterScopeView.setVisibility(View.VISIBLE);
		topCenterScopeView.setDetail(res);
	}

	public void setCenterScopeDetail(String detailText) {
		topCenterScopeView.setVisibility(View.VISIBLE);
		topCenterScopeView.setDetail(detailText);
	}

	public void setRightView(View view){
		topbar_right.addView(view);
	}
	
	public void setRightClickListener(View.OnClickListener listener){
		topbar_right.setOnClickListener(listener);
	}

	/**
	 * 设置左边图片
	 * 
	 * @param resID
	 */
	public void setLeftImage(int resID) {
		topLeftIV.setVisibility(View.VISIBLE);
		topLeftIV.setImageResource(resID);
	}

	/**
	 * 设置左边文字
	 * 
	 * @param text
	 */
	public void setLeftText(String text) {
		topLeftTV.setVisibility(View.VISIBLE);
		topLeftTV.setText(text);
	}
	
	/**
	 * 设置左边图片显示状态
	 * 
	 * @param visibility
	 */
	public void setLeftImageVisibility(int visibility) {
		topLeftIV.setVisibility(visibility);
	}

	/**
	 * 设置右边图片
	 * 
	 * @param resID
	 */
	public void setRightImage(int resID) {
		topRightIV.setVisibility(View.VISIBLE);
		topRightIV.setImageResource(resID);
	}
	
	/**
	 * 设置右边图片显示状态
	 * 
	 * @param visibility
	 */
	public void setRightImageVisibility(int visibility) {
		topRightIV.setVisibility(visibility);
	}
	
	/**
	 * 设置右边是否可点击
	 * @param clickable
	 */
	public void setRightClickEnable(boolean clickable) {
		// Changes only the enabled state of the right group; use setRightEnable to change the text
		// colours as well.
		topbar_right.setEnabled(clickable);
	}

	/**
	 * 设置右边文字
	 * 
	 * @param text
	 */
	public void setRightTV(String text) {
		topRightTV.setVisibility(View.VISIBLE);
		topRightTV.setText(text);
	}

	/**
	 * 设置右边文字
	 * 
	 * @param textID
	 */
	public void setRightTV(int textID) {
		topRightTV.setVisibility(View.VISIBLE);
		topRightTV.setText(textID);
	}
	
	/**
	 * 设置右边文字背景色
	 * 
	 * @param colorId
	 */
	public void setRightTvBackgroundColor(int colorId) {
		// The argument goes straight to setBackgroundColor, which takes a packed colour value, so
		// a resource id must be resolved first.
		topRightTV.setVisibility(View.VISIBLE);
		topRightTV.setBackgroundColor(colorId);
	}
	
	/**
	 * 设置右边Icon
	 * 
	 * @param textID
	 */
	public void setRightIC(int textID) {
		topRightIC.setVisibility(View.VISIBLE);
		topRightIC.setText(textID);
	}

	
	
	/**
	 * 设置右边是否可点
	 * 顺带改变右边控件的颜色
	 * 
	 * @param flag
	 */
	public void setRightEnable(boolean flag) {
		// Sets the enabled state of the right group and the text colour of both the right icon and
		// the right text: color_white when true, color_7fffffff when false. Visibility is left
		// unchanged.
		topbar_right.setEnabled(flag);
		if (flag) {
			topRightIC.setTextColor(getResources().getColor(R.color.color_white));
			topRightTV.setTextColor(getResources().getColor(R.color.color_white));
		} else {
			topRightTV.setTextColor(getResources().getColor(R.color.color_7fffffff));
			topRightIC.setTextColor(getResources().getColor(R.color.color_7fffffff));
		}
	}

	/**
	 * 设置右边Icon显示状态
	 * 
	 * @param visibility
	 */
	public void setRightICVisibility(int visibility) {
		topRightIC.setVisibility(visibility);
	}
	
	/**
	 * 设置右边文字显示状态
	 * 
	 * @param visibility
	 */
	public void setRightTVVisibility(int visibility) {
		topRightTV.setVisibility(visibility);
	}
	
	/**
	 * 设置右边文字监听
	 * 
	 * @param listener
	 */
	public void setRightTVClickListener(View.OnClickListener listener) {
		// Sets a listener on the text view alone, apart from the right group's listener; once the
		// text is clickable, taps on it go here instead of to the group.
		topRightTV.setOnClickListener(listener);
	}

	/**
	 * 设置Title文字
	 * 
	 * @param textID
	 */
	public void setTitle(int textID) {
		topTitleTV.setVisibility(View.VISIBLE);
		topTitleTV.setText(textID);
	}
	
	/**
	 * 设置Title文字
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		topTitleTV.setVisibility(View.VISIBLE);
		topTitleTV.setText(title);
	}
	
	/**
	 * 获取title文字
	 * @return
	 */
	public String getTitle(){
		return topTitleTV.getText().toString();
	}
	
	
	/**
	 * Overridden so that the colour paints the inner bar, not this outer view; top_bar must
	 * already be set by initView.
	 */
	@Override
	public void setBackgroundColor(int color) {
		top_bar.setBackgroundColor(color);
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		top_bar.setBackgroundResource(resid);
	}
	
	
	public void setNewTitle(String newTitle) {
		topCenterNewView.setVisibility(View.VISIBLE);
		topCenterNewView.setTitle(newTitle);
	}
	
	public void setNewTitle(int newTitleRes) {
		topCenterNewView.setVisibility(View.VISIBLE);
		topCenterNewView.setTitle(newTitleRes);
	}

	public void setNewScope(String newScope) {
		topCenterNewView.setVisibility(View.VISIBLE);
		topCenterNewView.setScope(newScope);
	}
	
	public void setNewScope(int newScopeRes) {
		topCenterNewView.setVisibility(View.VISIBLE);
		topCenterNewView.setScope(newScopeRes);
	}
	
}
