/*
 * Click handler that opens MyArticleInfoActivity from the held fragment, using an explicit intent
 * with no extras.
 */
package com.solroria.view.me.listener;

import android.content.Intent;
import android.view.View;

import com.solroria.view.framework.fragment.BaseFragment;
import com.solroria.view.me.ui.MyArticleInfoActivity;

public class MyFavoriteListener extends MeOnClickListener {
	
	
	public MyFavoriteListener(BaseFragment bframe) {
		super(bframe);
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		// The fragment's context is the intent's source, and the fragment itself starts the
		// activity.
		intent.setClass(bframe.getMContext(), MyArticleInfoActivity.class);
		bframe.startActivity(intent);
	}
	
	
}
