/*
 * A variant of the pull list with no refresh header, so only the footer load-more applies. It
 * takes its own single-method listener and adapts it to the parent's two-method interface.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只能上拉加载更多的ListView（没有下拉刷新）
 */
public class MUListView extends MListView {

	public MUListView(Context context) {
		super(context);
	}

	public MUListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MUListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean hasRefreshHeader() {
		// Called from the parent constructor, so no header is built and the header branches in
		// touch handling are skipped.
		return false;
	}

	/**
	 * An overload taking the local interface. Refresh is a no-op and load-more is forwarded to l.
	 */
	public void setXListViewListener(final IXListViewListener l) {
		super.setXListViewListener(new MListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				l.onLoadMore();
			}
		});
	}

	/**
	 * 加载更多的回调
	 */
	public interface IXListViewListener {
		void onLoadMore();
	}
}
