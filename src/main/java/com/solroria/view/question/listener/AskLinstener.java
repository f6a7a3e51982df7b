/*
 * Handles a click on an ask button by starting the ask screen for a logged-in user, or the login
 * screen tagged with the ask screen's code otherwise. Either way the owning fragment starts it for
 * a result under REQUEST_ASK.
 */
package com.solroria.view.question.listener;

import android.content.Intent;
import android.view.View;

import com.solroria.common.util.ActivityCategory;
import com.solroria.common.util.Tools;
import com.solroria.view.framework.fragment.BaseFragment;
import com.solroria.view.login.ui.LoginActivity;
import com.solroria.view.other.Constants;
import com.solroria.view.question.ui.AskActivity;

/**
 * 提问按钮监听事件，在各个界面点击按钮跳转到提问界面
 */
public class AskLinstener implements View.OnClickListener {
	
	/**
	 * Fragment that supplies the context, runs the login check and receives the activity result.
	 */
	protected BaseFragment bframe;
	
	public AskLinstener(BaseFragment bfr)
	{
		this.bframe = bfr;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		if (Tools.isLoginUser(bframe.getMContext())) 
			intent.setClass(bframe.getMContext(), AskActivity.class);
		else {
			// 未登录时先跳转到登录界面，登录后再回到提问界面
			intent.setClass(bframe.getMContext(), LoginActivity.class);
			intent.putExtra("pre_activity", ActivityCategory.ASKACTIVITY.getCode());
		}
		// Both branches use the same request code, so the fragment's result handler cannot tell
		// the login screen from the ask screen by code alone.
		bframe.startActivityForResult(intent, Constants.REQUEST_ASK);
	}

}
