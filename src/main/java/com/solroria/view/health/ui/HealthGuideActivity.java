/*
 * Shows a guide screen for one body position, taking the position id and label from the "pos" and
 * "desc" extras. Tapping the outside layout closes it. processLogic calls processDisplay only when
 * pos is not blank.
 */
package com.solroria.view.health.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.solroria.view.framework.activity.BaseActivity;
import com.solroria.view.health.model.DeseaseType;
import com.solroria.view.other.util.StringUtil;
import com.zenlevio.als.R;

import java.util.ArrayList;

public class HealthGuideActivity extends BaseActivity {

	private static final String TAG = HealthGuideActivity.class.getSimpleName();

	private Intent intent;

	private RelativeLayout outside;

	private String pos;
	private String desc;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_healthguide);

		// The extras are read together with the layout, so pos and desc are set before
		// processLogic tests pos.
		intent = getIntent();
		pos = intent.getStringExtra("pos");
		desc = intent.getStringExtra("desc");
	}

	@Override
	protected void findView() {
		outside = (RelativeLayout) findViewById(R.id.outside);
	}

	@Override
	protected void setListener() {
		outside.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onClickEvent(View view) {

	}

	@Override
	protected void processLogic() {
		// When no position was passed, the screen shows only its layout.
		if (!StringUtil.isBlank(pos)) {
			processDisplay();
		}
	}

	private void processDisplay() {

	}

	/**
	 * Forwards a disease-type list, this activity's desc and a label id to HealthInfoListActivity,
	 * then finishes so the guide screen is not left behind it.
	 */
	class GuideClickListener implements View.OnClickListener {
		private ArrayList<DeseaseType> deseaseList;
		private String lableId;

		public GuideClickListener(String lableId,
				ArrayList<DeseaseType> deseaseList) {
			this.deseaseList = deseaseList;
			this.lableId = lableId;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(mContext, HealthInfoListActivity.class);
			intent.putExtra("tags", deseaseList);
			intent.putExtra("desc", HealthGuideActivity.this.desc);
			intent.putExtra("lableId", this.lableId);
			startActivity(intent);
			finish();
		}

	}
}
