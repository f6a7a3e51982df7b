/*
 * Searches health articles by a typed or previously used term, limited to a tag when opened from
 * the level-2 list. Stored search history fills a hint list with a delete-all footer. Picking an
 * entry or pressing the keyboard's search key runs loadSearchRecord, which first saves the term as
 * a history record and then asks HealthSearchService for page curPage. Page 1 replaces infoList,
 * and later pages from load-more are appended. totalPage decides whether load-more stays enabled,
 * and emptying the text field reloads the history.
 */
package com.solroria.view.health.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solroria.view.framework.activity.BaseActivity;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.model.page.MPageObject;
import com.solroria.view.health.adapter.HealthInfoAdapter;
import com.solroria.view.health.adapter.HealthSearchHintAdapter;
import com.solroria.view.health.model.HealthSearchModel;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.health.service.HealthSearchService;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.tools.view.MUListView;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康信息搜索界面
 */
public class HealthInfoSearchActivity extends BaseActivity {

	private MUListView search_lv;
	private HealthInfoAdapter adapter;
	private List<MKnowledge> infoList;
	private HealthSearchHintAdapter searchHintAdapter;
	private List<HealthSearchModel> infoSearchList;
	private HealthSearchService healthSearchService;

	private EditText search_et;
	private TextView button_back;
	private TextView noresult;
	private ImageView clear_input;
	private ListView search_hint_lv;
	// 搜索历史列表的底部元素
	private View bottomView;

	private DelListener listener;
	private InputMethodManager inputManager;

	/**
	 * SEARCH_FROM_LEVEL1 unless the intent says otherwise; only SEARCH_FROM_LEVEL2 fills tag_id.
	 */
	private int searchType;
	/**
	 * Stays null unless the screen was opened from the level-2 list, and is passed unchanged to
	 * every search.
	 */
	private String tag_id;
	private Integer totalPage;
	/**
	 * Reset to 1 before each new term and increased by load-more; compared with totalPage from the
	 * latest response.
	 */
	private int curPage = 1;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_healthinfo_search);
		listener = new DelListener();
		infoList = new ArrayList<MKnowledge>();
		infoSearchList = new ArrayList<HealthSearchModel>();
		searchHintAdapter = new HealthSearchHintAdapter(mContext,
				infoSearchList, listener);
		adapter = new HealthInfoAdapter(mContext, infoList);
		healthSearchService = ServiceFactory.getHealthSearchService(mContext);
		searchType = getIntent().getIntExtra("searchType",
				Constants.SEARCH_FROM_LEVEL1);
		if (Constants.SEARCH_FROM_LEVEL2 == searchType) {
			tag_id = getIntent().getStringExtra("tagid");
		}
	}

	@Override
	protected void findView() {
		button_back = (TextView) findViewById(R.id.button_back);
		clear_input = (ImageView) findViewById(R.id.clear_input);
		search_et = (EditText) findViewById(R.id.search_et);
		inputManager = (InputMethodManager) search_et.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		search_lv = (MUListView) findViewById(R.id.search_lv);
		search_lv.setPullLoadEnable(true);
		search_hint_lv = (ListView) findViewById(R.id.search_hint_lv);
		noresult = (TextView) findViewById(R.id.noresult);
		bottomView = View.inflate(mContext, R.layout.adapter_footer_bottom,
				null);
		TextView btn_delall = (TextView) bottomView
				.findViewById(R.id.btn_delall);
		// Delete-all empties the shown history, hides the results list and the footer, and asks
		// the service to remove every stored record.
		btn_delall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search_lv.setVisibility(View.INVISIBLE);
				// 要删除下面的 历史记录
				infoSearchList.clear();
				bottomView.setVisibility(View.INVISIBLE);
				searchHintAdapter.notifyDataSetChanged();
				healthSearchService.delAllHistory(null);
			}
		});
		// The footer is added here, before processLogic sets the adapter.
		search_hint_lv.addFooterView(bottomView);
		search_hint_lv.setVisibility(View.VISIBLE);
		search_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the field toggles the history list between shown and hidden.
				if (search_hint_lv.getVisibility() == View.VISIBLE) {
					search_hint_lv.setVisibility(View.INVISIBLE);
				} else {
					search_hint_lv.setVisibility(View.VISIBLE);
				}
			}
		});

		search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The action is consumed only for the search id or 0; other editor actions return
				// false and keep their default handling.
				boolean processConsume = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == 0) { // 键盘搜索键或回车
					String term = search_et.getEditableText().toString();
					if (StringUtil.isEmpty(term)) {
						ToastUtil.showMessage(mContext, "\u8bf7\u8f93\u5165\u68c0\u7d22\u6761\u4ef6");
						processConsume = true;
					} else {
						// A new term starts at page 1, so onSuccess replaces the old results
						// instead of appending.
						curPage = 1;
						progressShow("\u52a0\u8f7d\u4e2d", false);
						loadSearchRecord(term);
						processConsume = true;
					}
					return processConsume;
				}
				return processConsume;
			}
		});

		search_hint_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curPage = 1;
				infoList.clear();
				// A position equal to the history size is the footer row, so a tap there is
				// ignored.
				if (position < infoSearchList.size()) {
					HealthSearchModel model = infoSearchList.get(position);
					search_et.setText(model.getSearchText());
					progressShow("\u52a0\u8f7d\u4e2d", false);
					curPage = 1;
					search_lv.setVisibility(View.INVISIBLE);
					loadSearchRecord(model.getSearchText());
				}
			}
		});
	}

	@Override
	protected void setListener() {
		button_back.setOnClickListener(this);
		clear_input.setOnClickListener(this);

		search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入清空时重新加载搜索历史
				if (StringUtil.isEmpty(s.toString())) {
					// This also runs when clear_input sets the text to "", so clearing the field
					// brings the history back.
					loadHintHistory();
				}
			}
		});
		search_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// The keyboard is hidden as soon as the user starts dragging the results.
					inputManager
							.hideSoftInputFromWindow(
									search_et.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		search_lv.setXListViewListener(new MUListView.IXListViewListener() {
			@Override
			public void onLoadMore() {
				String term = search_et.getEditableText().toString();
				// The page advances before the request and uses the text currently in the field,
				// e.g. after page 1 the first load-more requests page 2.
				curPage += 1;
				loadSearchRecord(term);
			}
		});
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.button_back:
			finish();
			overridePendingTransition(R.anim.hold_with_duration,
					R.anim.hold_with_duration);
			break;
		case R.id.clear_input:
			search_et.setText("");
			break;
		}
	}

	@Override
	protected void processLogic() {
		search_lv.setAdapter(adapter);
		search_hint_lv.setAdapter(searchHintAdapter);
		loadHintHistory();
	}

	private void loadSearchRecord(final String term) {
		search_hint_lv.setVisibility(View.INVISIBLE);
		// 先保存一条搜索记录
		HealthSearchModel model = new HealthSearchModel();
		model.setSearchText(term);
		model.setLastQueryTime(System.currentTimeMillis() + "");
		healthSearchService.insertOneSearchRecord(model, null);
		// 加载数据
		healthSearchService.getSearchHealth(curPage, Constants.PAGE_SIZE_20,
				tag_id, term,
				new DefaultDataCallbackHandler<Void, Void, MPageObject<MKnowledge>>(
						errorHandler) {
					@Override
					public void onSuccess(MPageObject<MKnowledge> result) {
						if (result != null) {
							inputManager.hideSoftInputFromInputMethod(
									search_et.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							totalPage = result.getTotalPage();
							// With totalPage 3, pages 1 and 2 keep load-more on and page 3 turns
							// it off.
							if (curPage >= totalPage) {
								search_lv.setPullLoadEnable(false);
							} else {
								search_lv.setPullLoadEnable(true);
							}
							List<MKnowledge> list = result.getContent();
							search_lv.setVisibility(View.VISIBLE);
							// Only page 1 clears earlier results; later pages are appended.
							if (1 == curPage) {
								infoList.clear();
							}
							infoList.addAll(list);
							// Looks only at this page's items: an empty page hides the result list
							// and shows noresult when the field has text.
							resetNullNotification(list, search_et.getText()
									.toString());
							adapter.notifyDataSetChanged();
						}
						super.onSuccess(result);
					}

					@Override
					public void onHandleFinal() {
						// Closes the progress dialog and the load-more footer once handling of the
						// request ends.
						onLoadMore();
					}

					@Override
					public void onError(AppException e) {
						super.onError(e);
					}
				});
	}

	private void onLoadMore() {
		progressHide();
		search_lv.stopLoadMore();
	}

	private void loadHintHistory() {
		healthSearchService
				.getSearchHistory(new DefaultDataCallbackHandler<Void, Void, List<HealthSearchModel>>(
						errorHandler) {
					@Override
					public void onSuccess(List<HealthSearchModel> result) {
						// The history is replaced rather than merged, and the delete-all footer is
						// visible only when at least one record exists.
						infoSearchList.clear();
						if (result != null) {
							infoSearchList.addAll(result);
						}
						if (infoSearchList.size() == 0) {
							bottomView.setVisibility(View.INVISIBLE);
						} else {
							bottomView.setVisibility(View.VISIBLE);
						}
						searchHintAdapter.setList(infoSearchList);
						searchHintAdapter.notifyDataSetChanged();
						super.onSuccess(result);
					}

					@Override
					public void onHandleFinal() {
						super.onHandleFinal();
					}

					@Override
					public void onError(AppException e) {
						super.onError(e);
					}
				});
	}

	/**
	 * @param dataList
	 *            待检验数据
	 * @param term
	 *            搜索词
	 */
	public <T> void resetNullNotification(List<T> dataList, String term) {
		// A null or empty list hides the results and shows noresult only for a non-empty term; a
		// non-empty list shows the results and hides noresult.
		if (dataList == null || dataList.size() == 0) {
			search_lv.setVisibility(View.GONE);
			if (StringUtil.isEmpty(term)) {
				noresult.setVisibility(View.GONE);
			} else {
				noresult.setVisibility(View.VISIBLE);
			}
		} else {
			search_lv.setVisibility(View.VISIBLE);
			noresult.setVisibility(View.GONE);
		}
	}

	/**
	 * Given to the hint adapter, so code there can call delListener to show or hide the footer by
	 * the size of infoSearchList, the same list the adapter displays.
	 */
	public class DelListener {
		public void delListener() {
			if (infoSearchList.size() == 0) {
				bottomView.setVisibility(View.INVISIBLE);
			} else {
				bottomView.setVisibility(View.VISIBLE);
			}
		}
	}
}
