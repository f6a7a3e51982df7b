/*
 * Inflates screen parts from layout resources using the Context given to the constructor. Each
 * view is inflated with a null parent, so the caller must attach it to a container.
 */
package com.solroria.view.main.ui;

import android.content.Context;
import android.view.View;

import com.zenlevio.als.R;

/**
 * 视图加载类
 *
 */
public class AppViewBuilder {
	
	/**
	 * The Context used by every build method; the field is public, so it can be replaced after
	 * construction.
	 */
	public Context mContext;

	public AppViewBuilder(Context mContext) {
		super();
		this.mContext = mContext;
	}	

	/**
	 * 加载主界面的view
	 */
	public View buildMainView(){
		return View.inflate(mContext, R.layout.adapter_app_main1, null);
	}

	/**
	 * 加载头部的view
	 */
	public View buildMainTopView(){
		return View.inflate(mContext, R.layout.adapter_app_main1, null);
	}
	
	/**
	 * 加载右侧的view
	 */
	public View buildRightView(){
		return View.inflate(mContext, R.layout.adapter_app_right, null);
	}
	
	
}
