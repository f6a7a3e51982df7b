/*
 * A header view on MRelativeLayout whose initView, run from the base constructor, inflates
 * top_center_new and caches its title and scope text views. Each setter comes in a String form and
 * an int form; the int form passes a string resource id to TextView.setText, which looks the text
 * up.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenlevio.als.R;

public class TopCenterNewView extends MRelativeLayout {

	private TextView titleView;
	private TextView top_scope;

	public TopCenterNewView(Context _context, AttributeSet _AttributeSet, int defStyle) {
		super(_context, _AttributeSet, defStyle);
	}

	public TopCenterNewView(Context _context, AttributeSet _AttributeSet) {
		super(_context, _AttributeSet);
	}

	public TopCenterNewView(Context _context) {
		super(_context);
	}

	@Override
	protected void initView() {
		inflate(getContext(), R.layout.top_center_new, this);

		titleView = (TextView) findViewById(R.id.title);
		top_scope = (TextView) findViewById(R.id.top_scope);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitle(int title) {
		titleView.setText(title);
	}

	public void setScope(String scope) {
		top_scope.setText(scope);
	}

	public void setScope(int scopeRes) {
		top_scope.setText(scopeRes);
	}
}
