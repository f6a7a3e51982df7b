/*
 * Shows a static about page under the shared top bar, whose back button finishes the activity. The
 * item-click, activity-result and processLogic hooks are empty.
 */
package com.solroria.view.me.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solroria.view.framework.activity.BaseTopActivity;
import com.zenlevio.als.R;

public class AboutUsActivity extends BaseTopActivity  implements AdapterView.OnItemClickListener{


	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_aboutus);
		topbarView.setLeftImage(R.drawable.button_back);
	}

	@Override
	protected void findView() {				
	}

	@Override
	protected void setListener() {
		// The activity itself receives the tap, which then reaches onClickEvent and is matched by
		// view id.
		topbarView.setLeftClickListener(this);
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
