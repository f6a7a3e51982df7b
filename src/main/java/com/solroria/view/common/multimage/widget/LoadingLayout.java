/*
 * Overlay that inflates loading_layout into itself and switches between a progress view and a
 * message view, hiding itself entirely when loading is turned off. showEmpty and showFailed both
 * show the message view with the given text.
 */
package com.solroria.view.common.multimage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlevio.als.R;

/**
 * 加载中 / 没有内容 / 加载失败 的提示层
 */
public class LoadingLayout extends FrameLayout {

	private View mLoadingPb;

	private View mFailLayout;

	private TextView mFailTv;

	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.loading_layout, this, true);
		mLoadingPb = findViewById(R.id.loading_pb);
		mFailLayout = findViewById(R.id.loading_fail_layout);
		mFailTv = (TextView) findViewById(R.id.loading_fail_tv);
	}

	/**
	 * 显示或隐藏加载中
	 */
	public void showLoading(boolean show) {
		// Turning loading off hides the whole overlay, and either call hides the message view, so
		// a prior empty or failed message never stays visible under it.
		setVisibility(show ? View.VISIBLE : View.GONE);
		mLoadingPb.setVisibility(show ? View.VISIBLE : View.GONE);
		mFailLayout.setVisibility(View.GONE);
	}

	public void showEmpty(String msg) {
		showMessage(msg);
	}

	public void showFailed(String msg) {
		showMessage(msg);
	}

	private void showMessage(String msg) {
		// Makes the overlay visible even if showLoading(false) hid it, then swaps the progress
		// view for the message text.
		setVisibility(View.VISIBLE);
		mLoadingPb.setVisibility(View.GONE);
		mFailLayout.setVisibility(View.VISIBLE);
		mFailTv.setText(msg);
	}
}
