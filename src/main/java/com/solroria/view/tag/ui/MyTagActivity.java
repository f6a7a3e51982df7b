/*
 * Reuses the parent's tag selection screen, with top-bar back and save images in place of the exit
 * text and the save row.
 */
package com.solroria.view.tag.ui;

import android.annotation.SuppressLint;
import android.view.View;

import com.zenlevio.als.R;

@SuppressLint("InflateParams")
public class MyTagActivity extends IndexMyTagActivity {

	private static final String TAG = MyTagActivity.class.getSimpleName();

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_tag);
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle("疾病标签");
		topbarView.setRightImage(R.drawable.btn_save);

	}

	/**
	 * Only the top-bar buttons get listeners here. This loadLayout does not look up exist_tv or
	 * subscribe_save_rl, so both stay null.
	 */
	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.topbar_right:
			saveUserTag();
			break;
		}
	}

}
