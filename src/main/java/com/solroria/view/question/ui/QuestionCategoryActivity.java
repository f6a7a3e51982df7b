/*
 * Shows one category of questions as a paged, pull-to-refresh list. initData reads the category
 * name from the launching intent and resolves it to a tag id. processLogic loads the first page
 * only when that id is not empty. refreshQuestionCategory fetches a page and replaces or extends
 * the shared questionList behind the adapter. It also records a time cursor (lastDate) and a page
 * number (basePage) that the next load-more request reads.
 */
package com.solroria.view.question.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.solroria.common.config.TagConfiguration;
import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.model.page.BasePage;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.DateUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.question.adapter.QuestionInfoAdapter;
import com.solroria.view.question.model.MQuestion;
import com.solroria.view.question.service.QuestionService;
import com.solroria.view.tools.view.MListView;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuestionCategoryActivity extends BaseTopActivity {

	private static final String TAG = QuestionDetailActivity.class
			.getSimpleName();

	private MListView question_lv;
	private List<MQuestion> questionList;
	private QuestionService qsService;
	private QuestionInfoAdapter adapter;
	private Intent intent;
	private BasePage basePage;
	private ImageView qs_info_buttn_top;
	/**
	 * First visible position at or beyond which the scroll-to-top button shows when scrolling
	 * stops. With 5, stopping on row 5 shows it and stopping on row 4 hides it.
	 */
	private int top_number = 5;
	/**
	 * Load-more cursor: the formatted create time of the last dated item in the most recent
	 * non-null page. It stays unset until such a page arrives, so a load-more before then passes a
	 * null time.
	 */
	private String lastDate;
	private String mUserID;
	private String aliasesId;
	private String aliasesName;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.fragment_question);

		topbarView.setLeftImage(R.drawable.button_back);
	}

	@Override
	protected void findView() {

		// initData assigns question_lv and qs_info_buttn_top, so it must run before the listeners
		// below are attached to them.
		initData();

		question_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Only the idle state updates the button, so its visibility is decided once per
				// scroll gesture rather than on every onScroll call.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
					if (question_lv.getFirstVisiblePosition() >= top_number) {
						qs_info_buttn_top.setVisibility(View.VISIBLE);
					} else {
						qs_info_buttn_top.setVisibility(View.INVISIBLE);
					}
					break;
				}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		question_lv.setXListViewListener(new MListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				Log.i(TAG, "refreshing");
				refreshQuestionCategory(1, Constants.LISTVIEW_ACTION_REFRESH);
			}

			@Override
			public void onLoadMore() {
				cacheUser.read(mUserID + "last_pub_question_time", "");
				Log.i(TAG, "loading more");
				// The next page number comes from basePage, which only onSuccess advances. After a
				// failed load the same page is requested again.
				refreshQuestionCategory(basePage.getCurrentPage() + 1, Constants.LISTVIEW_ACTION_MORE);
			}
		});
	}

	private void initData() {

		intent = getIntent();
		aliasesName = intent.getStringExtra("aliasesName");
		// An empty tag id here makes processLogic skip the initial load, leaving the list empty
		// until the user pulls to refresh.
		aliasesId = TagConfiguration.getTagIdByName(mContext, aliasesName);
		Log.i(TAG,"aliasesId = " + aliasesId );
		
		if(StringUtil.isEmpty(aliasesName)){
			topbarView.setTitle("分享列表");
		}else {
			topbarView.setTitle(aliasesName);
		} 

		qsService = ServiceFactory.getQuestionService(mContext);

		question_lv = (MListView) findViewById(R.id.question_lv);
		questionList = new ArrayList<MQuestion>();
		adapter = new QuestionInfoAdapter(this, questionList);
		question_lv.setAdapter(adapter);
		basePage = new BasePage();

		qs_info_buttn_top = (ImageView) findViewById(R.id.qs_info_buttn_top);
		mUserID = CacheUserData.readPersonID(mContext);

	}

	
	
	// 得到问题分类数据
	private void refreshQuestionCategory(final int page, final int loadtype) {
		String time;
		// Initial and refresh loads start from a fixed timestamp, while load-more continues from
		// lastDate, the time of the last item already shown.
		if (loadtype == Constants.LISTVIEW_ACTION_REFRESH || loadtype == Constants.LISTVIEW_ACTION_INIT) {
			time = "2100-01-01 00:00:00";
		} else {
			time = lastDate;
		}
		// The load type is sent to the service as a decimal string alongside the time cursor, page
		// number and page size.
		qsService.getQuestionCategoryList(time, page, Constants.PAGE_SIZE, loadtype + "",
				aliasesId, new DefaultDataCallbackHandler<Void, Void, List<MQuestion>>(
						errorHandler) {
					@Override
					public void onSuccess(List<MQuestion> result) {
						// Initial and refresh loads replace the list; load-more falls through both
						// checks and appends to it.
						if (loadtype == Constants.LISTVIEW_ACTION_INIT) {
							questionList.clear();
						}
						if (loadtype == Constants.LISTVIEW_ACTION_REFRESH) {
							questionList.clear();
							ToastUtil.showMessage(mContext, "刷新成功");
						}

						if (result != null) {
							questionList.addAll(result);
							// Scans backward for the last item with a non-empty createTime, parsed
							// as epoch milliseconds. For items timed 3000, 2000 and empty, the
							// empty one is skipped and lastDate becomes 2000 formatted.
							for (int i = result.size() - 1; i >= 0; i--) {
								String createtime = result.get(i).getCreateTime();
								if (createtime != null
										&& !"".equals(createtime)) {
									long timestamp = Long.parseLong(createtime);
									lastDate = DateUtil.getDateFormat(new Date(
											timestamp), "yyyy-MM-dd HH:mm:ss");
									Log.i(TAG, "lastdate = " + lastDate);
									break;
								}
							}
						} else {
							ToastUtil.showMessage(mContext, "已经到最后了");
							question_lv.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						question_lv.stopRefresh();
						basePage.setList(questionList);
						basePage.setCurrentPage(page);

						// A short first page ends paging. For example, 12 items on page 1 disables
						// load-more, while a full page enables it.
						if (loadtype == Constants.LISTVIEW_ACTION_REFRESH || loadtype == Constants.LISTVIEW_ACTION_INIT) {
							question_lv.setPullLoadEnable(questionList.size() >= Constants.PAGE_SIZE);
						}

						super.onSuccess(result);
					}

					@Override
					public void onHandleFinal() {
						// Both indicators are stopped whatever the load type, since this handler
						// does not know which gesture started the request.
						question_lv.stopRefresh();
						question_lv.stopLoadMore();
						super.onHandleFinal();
					}

					@Override
					public void onError(AppException e) {
						super.onError(e);
					}
				});
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_left:
			this.finish();
			break;
		}
	}

	@Override
	protected void processLogic() {
		if(!StringUtil.isEmpty(aliasesId)){
			refreshQuestionCategory(1, Constants.LISTVIEW_ACTION_INIT);
		}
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
	protected void onActivityResult(int requestCode, int resultCode,
			Intent preIntent) {

		switch (requestCode) {
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
