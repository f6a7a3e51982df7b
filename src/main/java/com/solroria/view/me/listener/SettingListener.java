/*
 * Click handler that opens SettingActivity from the held fragment, using an explicit intent with
 * no extras.
 */
package com.solroria.view.me.listener;

import android.content.Intent;
import android.view.View;

import com.solroria.view.framework.fragment.BaseFragment;
import com.solroria.view.me.ui.SettingActivity;

public class SettingListener extends MeOnClickListener {

	public SettingListener(BaseFragment bframe) {
		super(bframe);
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		// The fragment's context names the source, and the fragment starts the screen.
		intent.setClass(bframe.getMContext(), SettingActivity.class);
		bframe.startActivity(intent);
	}

}
