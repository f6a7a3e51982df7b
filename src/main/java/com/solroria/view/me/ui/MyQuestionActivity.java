/*
 * Shows the signed-in user's own questions in a pull-to-refresh list and loads them one page at a
 * time through the question service. findView wraps questionList in the adapter, so later changes
 * to that list appear once notifyDataSetChanged is called; processLogic then asks for page 1.
 * Pull-down and load-more both go through refreshMyQuestion, which sends a time cursor and a page
 * number. Its callback replaces or appends rows, moves lastDate forward and records the page in
 * basePage, which the next load-more reads.
 */
package com.solroria.view.me.ui;

import android.util.Log;
import android.view.View;

import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.model.page.BasePage;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.DateUtil;
import com.solroria.view.question.adapter.QuestionInfoAdapter;
import com.solroria.view.question.model.MQuestion;
import com.solroria.view.question.service.QuestionService;
import com.solroria.view.tools.view.MListView;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyQuestionActivity extends BaseTopActivity {
	
	private static final String TAG = MyQuestionActivity.class.getSimpleName();
	private QuestionService qsService;
	/**
	 * Formatted create time of the last returned row that had one; load-more sends it as its
	 * cursor, and it stays null until a successful result carries a create time.
	 */
	private String lastDate;
	private MListView question_lv;
	private BasePage basePage;
	private List<MQuestion> questionList;
	private QuestionInfoAdapter adapter;
	private String mUserID;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.fragment_question);
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle("我的分享");
		
		question_lv = (MListView) findViewById(R.id.question_lv);
		qsService = ServiceFactory.getQuestionService(mContext);
		questionList = new ArrayList<MQuestion>();
		adapter = new QuestionInfoAdapter(mContext, questionList);
		question_lv.setAdapter(adapter);
		
		// Only the current page matters here: onLoadMore asks for getCurrentPage() + 1, and the
		// value is written only after a successful load.
		basePage = new BasePage<MQuestion>();
		basePage.setCurrentSelection(0);
		basePage.setList(null);
		
		mUserID = CacheUserData.readPersonID(mContext);
		
		question_lv.setXListViewListener(new MListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				Log.i(TAG, "refreshing");
				refreshMyQuestion(1,Constants.LISTVIEW_ACTION_REFRESH);
			}
			
			@Override
			public void onLoadMore() {
				cacheUser.read(mUserID+"last_pub_question_time", "");
				Log.i(TAG, "loading more");
				refreshMyQuestion(basePage.getCurrentPage()+1,Constants.LISTVIEW_ACTION_MORE);
			}
		});
		
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
        case R.id.topbar_left:
        	finish();
        	break;
		}
	}

	@Override
	protected void processLogic() {
		refreshMyQuestion(1,Constants.LISTVIEW_ACTION_REFRESH);
	}
	
	// LISTVIEW_ACTION_REFRESH reloads from the top, LISTVIEW_ACTION_MORE loads the next page after lastDate
	private void refreshMyQuestion(final int page, final int type) {
		
		String time;
		if(type == Constants.LISTVIEW_ACTION_REFRESH) {	
			// A refresh ignores lastDate and always sends this fixed far-future time together with
			// page 1.
			time = "2100-01-01 00:00:00";
		} else {
			time = lastDate;
		}
		// The action type is also sent to the service, as its decimal string.
		qsService.getMyQuestionList(time, page, Constants.PAGE_SIZE, type+"", new DefaultDataCallbackHandler<Void, Void, List<MQuestion>>(errorHandler) {

			@Override
			public void onSuccess(List<MQuestion> result) {
				// Only a refresh clears the list first, so a refresh result replaces the rows and
				// a load-more result is appended after them.
				if(type == Constants.LISTVIEW_ACTION_REFRESH) {
					questionList.clear();
				}
				if(result != null) {
					 questionList.addAll(result);
					 Log.i(TAG,"count = "+result.size());
					 // Scans backwards and stops at the first row with a non-empty createTime. For
					 // three rows where row 2 has no time, i=2 is skipped and row 1 sets lastDate.
					 for(int i=result.size()-1;i>=0;i--) {
						 Log.i(TAG,"i = "+i);
						 String createtime = result.get(i).getCreateTime();
						 if(createtime != null && !"".equals(createtime)) {
							 // createTime is read as milliseconds since the epoch, the unit new
							 // Date(long) expects; Long.parseLong throws on anything that is not a
							 // decimal number.
							 long time = Long.parseLong(createtime);
							 lastDate = DateUtil.getDateFormat(new Date(time),"yyyy-MM-dd HH:mm:ss");
							 Log.i(TAG,"lastdate = "+lastDate);
							 break;
						 }
					 }
				} 
				adapter.notifyDataSetChanged();
				question_lv.stopRefresh();
				// A page shorter than 20 rows is the last one.
				question_lv.setPullLoadEnable(result != null && result.size() >= Constants.PAGE_SIZE);
				basePage.setList(questionList);
				// Recorded only on success, so after a failed load-more the next attempt asks for
				// the same page again.
				basePage.setCurrentPage(page);
				super.onSuccess(result);
			}

			@Override
			public void onHandleFinal() {
				// Stops both indicators, because this handler serves both the refresh and the
				// load-more gesture.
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

}
