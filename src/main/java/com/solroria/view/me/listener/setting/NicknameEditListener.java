/*
 * Click handler that opens the nickname editor and passes it the nickname currently shown in the
 * clicked view.
 */
package com.solroria.view.me.listener.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.me.ui.NicknameEditActivity;
import com.zenlevio.als.R;

public class NicknameEditListener implements View.OnClickListener {
	
	private BaseTopActivity activity;
	
	public NicknameEditListener(BaseTopActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), NicknameEditActivity.class);
		// The TextView is looked up inside the clicked view, so this listener only works on a view
		// that contains my_nickname_tv.
		TextView nickname_tv = (TextView) view.findViewById(R.id.my_nickname_tv);
		String nickname = (String) nickname_tv.getText();
		Log.d("nickname", String.valueOf(nickname));
		// The "nickname" extra is added only for non-null text; otherwise the editor receives no
		// such key.
		if(nickname != null) {
			Bundle bd = new Bundle();
			bd.putString("nickname", nickname);
			intent.putExtras(bd);
		}
		activity.startActivity(intent);
	}

}
