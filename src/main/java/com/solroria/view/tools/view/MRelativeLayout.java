/*
 * Abstract RelativeLayout base: all constructors funnel into the three-argument one, which stores
 * the context, fetches the SkinManager for it and then calls the subclass hook initView once.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solroria.view.framework.skin.SkinManager;

public abstract class MRelativeLayout extends RelativeLayout {

	protected Context mContext;
	protected SkinManager skinManager;

	public MRelativeLayout(Context _context, AttributeSet _AttributeSet,
			int defStyle) {
		super(_context, _AttributeSet, defStyle);
		mContext = _context;
		skinManager = SkinManager.getInstance(mContext);
		// Runs before subclass field initializers, so initView must not rely on fields initialized
		// in the subclass.
		initView();
	}

	public MRelativeLayout(Context _context, AttributeSet _AttributeSet) {
		this(_context, _AttributeSet, 0);
	}

	public MRelativeLayout(Context _context) {
		this(_context, null, 0);
	}

	protected abstract void initView();

}
