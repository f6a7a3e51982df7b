/*
 * Shows the stored notifications in a list and marks them as read. processLogic starts two
 * NotifyService calls in order: it loads the local notification list, then calls readNotice. Both
 * use callback handlers built with the activity's errorHandler. notificationList is shared with
 * NotificationAdapter, so a load refills that list in place and notifies the adapter instead of
 * replacing the list.
 */
package com.solroria.view.question.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.main.service.NotifyService;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.question.adapter.NotificationAdapter;
import com.solroria.view.question.model.MComment;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新通知界面
 */
public class NotificationActivity extends BaseTopActivity {

	private TextView more_history;

	private ListView notification_lv;
	private List<MComment> notificationList;
	private NotificationAdapter adapter;

	private NotifyService notifyService;

	private String uid;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_notification);
		// The service is obtained in loadLayout, before findView and processLogic need it.
		notifyService = ServiceFactory.getNotifyService(mContext);
	}

	/**
	 * 控件初始化
	 */
	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle("最新通知");
		more_history = (TextView) findViewById(R.id.more_history);
		notification_lv = (ListView) findViewById(R.id.notification_lv);
		notificationList = new ArrayList<MComment>();
		// The adapter holds this same list object, which loadNotification later clears and
		// refills.
		adapter = new NotificationAdapter(mContext, notificationList);
		notification_lv.setAdapter(adapter);
	}

	/**
	 * 事件监听处理
	 */
	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	/**
	 * 事件监听
	 */
	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		}
	}

	/**
	 * 中间业务逻辑处理
	 */
	@Override
	protected void processLogic() {
		// 加载历史数据（如果有）
		loadNotification();
		// 读取后，未读数量清零
		processUnRead();
	}

	private void loadNotification() {
		// The query is null and the notices are read from local storage. On success, the list is
		// cleared first, so a null result shows an empty list and no stale entries remain.
		notifyService.getLocalNoticationList(null,
				new DefaultDataCallbackHandler<Void, Void, List<MComment>>(
						errorHandler) {
					@Override
					public void onSuccess(List<MComment> result) {
						notificationList.clear();
						if (result != null){
							notificationList.addAll(result);
						}
						adapter.notifyDataSetChanged();
						super.onSuccess(result);
					}

					@Override
					public void onHandleFinal() {
						super.onHandleFinal();
					}

					@Override
					public void onError(AppException exception) {
						super.onError(exception);
					}
				});
	}

	private void processUnRead() {
		// The returned string is not used here, and success and error go to the base handler.
		notifyService.readNotice(null,
				new DefaultDataCallbackHandler<Void, Void, String>(errorHandler) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
					}

					@Override
					public void onHandleFinal() {
						super.onHandleFinal();
					}

					@Override
					public void onError(AppException exception) {
						super.onError(exception);
					}
				});
	}

}
