/*
 * A BaseFragment subclass with no content of its own: getContentView returns 0 as the layout id,
 * and the data, view, listener, click and logic hooks all have empty bodies.
 */
package com.solroria.view.main.ui;

import android.os.Bundle;
import android.view.View;

import com.solroria.view.framework.fragment.BaseFragment;

public class AppLeftFragment extends BaseFragment{

	@Override
	protected int getContentView() {
		return 0;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void findView() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public void onClickEvent(View v) {
		
	}

	@Override
	protected void processLogic() {
		
	}

}
