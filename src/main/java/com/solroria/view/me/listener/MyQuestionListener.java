/*
 * Click handler that opens the user's questions screen when a user is logged in, and otherwise
 * sends them to the login screen with a marker of where they came from.
 */
package com.solroria.view.me.listener;

import android.content.Intent;
import android.view.View;

import com.solroria.common.util.ActivityCategory;
import com.solroria.common.util.Tools;
import com.solroria.view.framework.fragment.BaseFragment;
import com.solroria.view.login.ui.LoginActivity;
import com.solroria.view.me.ui.MyQuestionActivity;

public class MyQuestionListener extends MeOnClickListener {
	
	public MyQuestionListener(BaseFragment bframe) {
		super(bframe);
	}
	
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		// The login check runs on every click, so logging in or out changes where the next click
		// leads.
		if (Tools.isLoginUser(bframe.getMContext())) {
			intent.setClass(bframe.getMContext(), MyQuestionActivity.class);
		} else {
			intent.setClass(bframe.getMContext(), LoginActivity.class);
			// Only the login path carries the "pre_activity" extra, set to the main activity's
			// category code.
			intent.putExtra("pre_activity", ActivityCategory.MAINACTIVITY.getCode());
		}
		bframe.startActivity(intent);
	}

}
