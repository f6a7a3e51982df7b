/*
 * Shows an IntroView and closes as soon as that view reports it has finished or the user presses
 * back.
 */
package com.solroria.view.login.ui;

import android.view.KeyEvent;
import android.view.View;

import com.solroria.view.framework.activity.AlsBaseActivity;
import com.solroria.view.login.view.IntroView;
import com.zenlevio.als.R;

public class IntroActivity extends AlsBaseActivity {
	private IntroView introView;
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_intro);
	}

	@Override
	protected void findView() {
		introView = (IntroView) findViewById(R.id.intro_view);
	}

	@Override
	protected void setListener() {
		introView.setOnClickFinishListener(new IntroView.OnFinishListener() {
			@Override
			public void onFinish(IntroView view) {
				exit();
			}
		});
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	public void onClickEvent(View v) {
		
	}
	
	/**
	 * Back is consumed and closes the screen; other keys get the default handling, and its result
	 * is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			isExit = true;
			exit();
		} else {
			isExit = super.onKeyDown(keyCode, event);
		}
		
		return isExit;
	}
	
	/**
	 * Passing 0, 0 to overridePendingTransition after finish closes the screen without a
	 * transition animation.
	 */
	private void exit() {
		finish();
		overridePendingTransition(0, 0);
	}
}
