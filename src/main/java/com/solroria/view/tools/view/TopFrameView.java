/*
 * A page frame on MRelativeLayout that inflates frame_top_frame during base construction and
 * caches its content area, bottom bar, top bar and blank view so screens can fill or toggle them.
 * The getters return those children. The setters only replace the cached field and neither add the
 * new view to the layout nor remove the old one. setTopbarShow switches the top bar between
 * VISIBLE and GONE, so hiding it also frees its layout space.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlevio.als.R;

public class TopFrameView extends MRelativeLayout {

	private RelativeLayout contentRL;

	private LinearLayout bottomRL;

	private TopbarView topbarView;


	private BlankView blankView;
	
	public TopFrameView(Context _context, AttributeSet _AttributeSet,
			int defStyle) {
		super(_context, _AttributeSet, defStyle);
	}

	public TopFrameView(Context _context, AttributeSet _AttributeSet) {
		super(_context, _AttributeSet);
	}

	public TopFrameView(Context _context) {
		super(_context);
	}

	@Override
	protected void initView() {

		inflate(getContext(), R.layout.frame_top_frame, this);
		contentRL = (RelativeLayout) findViewById(R.id.contentRL);
		blankView = (BlankView) findViewById(R.id.blankView);
		contentRL = (RelativeLayout) findViewById(R.id.contentRL);
		bottomRL = (LinearLayout) findViewById(R.id.bottomRL);
		topbarView = (TopbarView) findViewById(R.id.topbarView);
	}

	public RelativeLayout getContentRL() {
		return contentRL;
	}

	public void setContentRL(RelativeLayout contentRL) {
		this.contentRL = contentRL;
	}

	public LinearLayout getBottomRL() {
		return bottomRL;
	}

	public void setBottomRL(LinearLayout bottomRL) {
		this.bottomRL = bottomRL;
	}

	public TopbarView getTopbarView() {
		return topbarView;
	}

	public void setTopbarView(TopbarView topbarView) {
		this.topbarView = topbarView;
	}
	
	/**
	 * Acts on the cached field, so after setTopbarView it affects the view passed in, which need
	 * not be the one in the layout.
	 */
	public void setTopbarShow(boolean isShow){
		topbarView.setVisibility(isShow?View.VISIBLE:View.GONE);
	}

	public BlankView getBlankView() {
		return blankView;
	}

	public void setBlankView(BlankView blankView) {
		this.blankView = blankView;
	}
}
