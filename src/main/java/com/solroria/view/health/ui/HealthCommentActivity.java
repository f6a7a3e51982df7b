/*
 * Lets the user write a comment on the item whose id arrives as the "infoid" intent extra.
 * loadLayout sets the layout and gets the HealthService, then findView and setListener route the
 * outside area and send button to onClickEvent, where tapping outside closes the screen and send
 * submits non-empty text. The screen closes with RESULT_OK as soon as the request starts; the
 * outcome appears only as a message from submitComment's handler.
 */
package com.solroria.view.health.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.solroria.view.framework.activity.BaseActivity;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.health.model.CommentResult;
import com.solroria.view.health.service.HealthService;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.zenlevio.als.R;

public class HealthCommentActivity extends BaseActivity {
	private Intent intent;
	private RelativeLayout outside;
	private InputMethodManager inputManager;
	private EditText comment_et;
	private Button send;
	private HealthService healthService;
	private String infoid;
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_health_comment);
		intent=getIntent();
		// infoid is null when the extra is missing; it is passed on unchanged to submitComment.
		infoid=intent.getStringExtra("infoid");
		healthService=ServiceFactory.getHealthService(mContext);
	}
	@Override
	protected void findView() {
		// These lookups depend on the layout set in loadLayout, so that hook must run first.
		outside=(RelativeLayout) findViewById(R.id.outside);
		comment_et=(EditText) findViewById(R.id.comment_et);
		inputManager = (InputMethodManager)comment_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		send=(Button) findViewById(R.id.send);
	}

	@Override
	protected void setListener() {
		outside.setOnClickListener(this);
		send.setOnClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.outside:
			finish();
			break;
		case R.id.send:
			// Text that StringUtil.isEmpty rejects shows a message and keeps the screen open so
			// the user can try again.
			if(StringUtil.isEmpty(comment_et.getEditableText().toString())){
				ToastUtil.showMessage(mContext, "回复消息不能为空");
			}else{
				submitComment( infoid,comment_et
						.getEditableText().toString());
				setResult(RESULT_OK);
				finish();
			}
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		
	}
	private void submitComment(String id, String content) {
		// The handler is built with the activity's errorHandler, and each override calls super so
		// DefaultDataCallbackHandler's own handling still runs.
		healthService.submitComment(id,content, new DefaultDataCallbackHandler<Void, Void, CommentResult>(errorHandler) {
			@Override
			public void onSuccess(CommentResult result) {
				// A null result shows no success message but is still passed to super.onSuccess.
				if (result != null) {
					ToastUtil.showMessage(mContext, "评论成功");
				}
				super.onSuccess(result);
			}

			@Override
			public void onHandleFinal() {
				super.onHandleFinal();
			}

			@Override
			public void onError(AppException e) {
				ToastUtil.showMessage(mContext, "评论失败");
				super.onError(e);
			}
		});
	}

}
