/*
 * Click handler that opens MyTagActivity from the held fragment, using an explicit intent with no
 * extras.
 */
package com.solroria.view.me.listener;

import android.content.Intent;
import android.view.View;

import com.solroria.view.framework.fragment.BaseFragment;
import com.solroria.view.tag.ui.MyTagActivity;

public class MySubscribeListener extends MeOnClickListener {
	
	
	public MySubscribeListener(BaseFragment bframe) {
		super(bframe);
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		// The intent starts from the fragment's context, and the fragment launches it.
		intent.setClass(bframe.getMContext(), MyTagActivity.class);
		bframe.startActivity(intent);
	}
	
	
}
