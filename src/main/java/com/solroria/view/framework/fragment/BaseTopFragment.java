/*
 * Wraps a fragment's layout in a frame with a top bar, a content area and a blank placeholder.
 * onCreateView builds a TopFrameView, inflates getContentView into its content area and returns
 * the frame instead of BaseFragment's plain inflation.
 */
package com.solroria.view.framework.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solroria.view.tools.view.BlankView;
import com.solroria.view.tools.view.TopFrameView;
import com.solroria.view.tools.view.TopbarView;

public abstract class BaseTopFragment extends BaseFragment {

	protected TopbarView topbarView;
	protected RelativeLayout contentRL;
	protected View contentView;
	protected BlankView blankView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 获得顶部标题栏与内容区域
		TopFrameView topFrameView = new TopFrameView(container.getContext());
		topbarView = topFrameView.getTopbarView();
		contentRL = topFrameView.getContentRL();
		blankView = topFrameView.getBlankView();

		int contentViewId = getContentView();
		// With a root given, inflate attaches the layout to contentRL and returns contentRL
		// itself, so contentView is the content area, not the layout's own root.
		contentView = inflater.inflate(contentViewId, contentRL);

		return topFrameView;
	}

	@Override
	public final View findViewById(int id) {
		// Final so lookups always search the content area; top bar children are not reachable
		// through it.
		return contentView.findViewById(id);
	}

	@Override
	protected void refreshTheme() {
		// The skin is applied to the top bar before the base hook runs.
		skinManager.setTopbarView(topbarView);
		super.refreshTheme();
	}

	public void setTitle(String title) {
		topbarView.setTitle(title);
	}
	
	public void showBlank(int res, String text) {
		blankView.setVisibility(View.VISIBLE);
		blankView.setBlankImage(res);
		blankView.setBlankText(text);
	}

	/**
	 * GONE rather than INVISIBLE, so the placeholder takes no space.
	 */
	public void hideBlank() {
		blankView.setVisibility(View.GONE);
	}
}
