/*
 * A header view on MRelativeLayout that inflates top_center_scope during base construction and
 * exposes only its top_title text through setDetail, which takes literal text or a string resource
 * id.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenlevio.als.R;

public class TopCenterScopeView extends MRelativeLayout {

	private TextView top_title;

	public TopCenterScopeView(Context _context, AttributeSet _AttributeSet, int defStyle) {
		super(_context, _AttributeSet, defStyle);
	}

	public TopCenterScopeView(Context _context, AttributeSet _AttributeSet) {
		super(_context, _AttributeSet);
	}

	public TopCenterScopeView(Context _context) {
		super(_context);
	}

	@Override
	protected void initView() {
		inflate(getContext(), R.layout.top_center_scope, this);
		top_title = (TextView) findViewById(R.id.top_title);
	}

	public void setDetail(String title) {
		top_title.setText(title);
	}

	public void setDetail(int title) {
		top_title.setText(title);
	}

}
