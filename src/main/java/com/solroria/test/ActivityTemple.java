/*
 * Screen built on BaseTopActivity's hooks: loadLayout sets the ask layout and configures the top
 * bar with a back button, the title "提问" and a send button, and setListener wires both bar buttons
 * to this activity. onClickEvent then dispatches by view id, and only the left button has an
 * action.
 */
package com.solroria.test;

import android.content.Intent;
import android.view.View;

import com.solroria.view.framework.activity.BaseTopActivity;
import com.zenlevio.als.R;

public class ActivityTemple extends BaseTopActivity {
	private static final String TAG = ActivityTemple.class.getSimpleName();

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_ask);

		// 设置顶部导航的按钮及文字信息
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle("提问");
		topbarView.setRightImage(R.drawable.btn_send);
	}

	@Override
	protected void findView() {

	}

	@Override
	protected void setListener() {
		// Both bar buttons report to this activity, so onClickEvent must tell them apart by view
		// id.
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// The back button closes the screen; a click on the right button matches no case and does
		// nothing.
		case R.id.topbar_left:
			finish();
			break;
		}
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
