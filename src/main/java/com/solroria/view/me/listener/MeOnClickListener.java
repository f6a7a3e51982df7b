/*
 * Base class for click listeners that open screens from a fragment; it keeps that fragment so
 * subclasses can start activities through it.
 */
package com.solroria.view.me.listener;

import android.view.View;

import com.solroria.view.framework.fragment.BaseFragment;

public abstract class MeOnClickListener implements View.OnClickListener {

	protected BaseFragment bframe;
	
	public MeOnClickListener(BaseFragment bframe) {
		this.bframe = bframe;
	}
	
}
