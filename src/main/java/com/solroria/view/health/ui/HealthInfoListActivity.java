/*
 * Shows a tabbed list of knowledge articles under one label. The tags passed in the intent become
 * tab headers, and each tab keeps its own BasePage in infoMap, holding its loaded items, page
 * number and saved scroll position. loadLayout reads the intent and builds the shared infoList and
 * adapter, findView binds the views, setListener wires scrolling, pull-refresh and load-more, and
 * processLogic builds the tabs through loadCategory. switchCategory saves the old tab's position,
 * then either restores the new tab's cached items or starts loadKnowledge for page 1. All tabs
 * share one infoList and adapter, and loadKnowledge's callback copies results back into the
 * matching tab's BasePage.
 */
package com.solroria.view.health.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.model.page.BasePage;
import com.solroria.view.health.adapter.HealthInfoAdapter;
import com.solroria.view.health.model.HealthGuide;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.health.service.HealthService;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.tools.view.MListView;
import com.solroria.view.tools.view.TabItemView;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康信息第二层列表，包含多个分类
 */
public class HealthInfoListActivity extends BaseTopActivity {

	private static final String TAG = HealthInfoListActivity.class
			.getSimpleName();

	private Intent intent;
	private String title, accessToken;
	protected HealthInfoAdapter adapter;

	/**
	 * Keyed by tag id and filled by loadCategory before any tab is switched to, so lookups for the
	 * intent's tags find a page.
	 */
	protected Map<String, BasePage<MKnowledge>> infoMap = new HashMap<String, BasePage<MKnowledge>>();
	/**
	 * The single list behind the adapter; switchCategory replaces its contents on every tab
	 * change.
	 */
	protected List<MKnowledge> infoList;
	/**
	 * Tag id of the shown tab. It is empty until switchCategory first runs, which is how
	 * switchCategory knows there is no previous tab to save.
	 */
	protected String currentCategory;
	private HorizontalScrollView head_hsv;
	private LinearLayout head_ll, healthinfo_ll;
	private ImageView info_buttn_top;
	protected MListView info_list_lv;
	/**
	 * top_number is the first visible position from which the back-to-top button is shown; with 5,
	 * stopping at position 5 shows it and stopping at 4 hides it.
	 */
	private int currentIndex, top_number = 5;
	private List<HealthGuide> tags;

	// parameters
	private String lableId;
	protected HealthService service;

	final int RIGHT = 0;
	final int LEFT = 1;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_healthinfo_list);
		service = ServiceFactory.getHealthService(mContext);
		// 初始化
		infoList = new ArrayList<MKnowledge>();
		adapter = new HealthInfoAdapter(mContext, infoList);
		// 获取选中知识的Tag信息
		intent = getIntent();
		title = intent.getStringExtra("desc");
		lableId = intent.getStringExtra("lableId");
		accessToken = CacheUserData.readToken(mContext);
	}

	@Override
	protected void findView() {
		if (!StringUtil.isEmpty(title)) {
			topbarView.setTitle(title);
		} else {
			// Fallback title used when the intent carries no desc extra.
			topbarView.setTitle("\u6587\u7ae0\u5217\u8868");
		}
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setRightImage(R.drawable.icon_search_button);
		head_hsv = (HorizontalScrollView) findViewById(R.id.head_hsv);
		head_ll = (LinearLayout) findViewById(R.id.head_ll);
		healthinfo_ll = (LinearLayout) findViewById(R.id.healthinfo_ll);
		info_list_lv = (MListView) findViewById(R.id.info_list_lv);
		info_buttn_top = (ImageView) findViewById(R.id.info_buttn_top);
		info_list_lv.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);

		info_buttn_top.setOnClickListener(this);

		// The button's visibility is only rechecked once scrolling comes to rest; onScroll does
		// nothing.
		info_list_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (info_list_lv.getFirstVisiblePosition() >= top_number) {
						info_buttn_top.setVisibility(View.VISIBLE);
					} else {
						info_buttn_top.setVisibility(View.INVISIBLE);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		info_list_lv
				.setXListViewListener(new MListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						Log.i(TAG, "refreshing...");
						// Refresh always re-requests page 1, with type 2, and turns load-more on again.
						info_list_lv.setPullLoadEnable(true);
						loadKnowledge(currentCategory, 1, Constants.LISTVIEW_ACTION_REFRESH);
					}

					@Override
					public void onLoadMore() {
						Log.i(TAG, "loading more...");
						// The next page is one past the page that onSuccess last stored for this
						// tab, e.g. after page 2 has loaded, load-more asks for page 3.
						BasePage<MKnowledge> basepage = infoMap
								.get(currentCategory);
						loadKnowledge(currentCategory,
								basepage.getCurrentPage() + 1, Constants.LISTVIEW_ACTION_MORE);
					}
				});

	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.info_buttn_top:
			/* 点击回到顶部按钮 */
			info_list_lv.setSelection(0);
			// Hidden directly, because the scroll listener only updates the button when a scroll
			// ends.
			info_buttn_top.setVisibility(View.INVISIBLE);
			break;
		case R.id.topbar_left:
			finish();
			break;
		case R.id.topbar_right:
			Intent searchIntent = new Intent(mContext,
					HealthInfoSearchActivity.class);
			// The search screen takes tagid as a filter only for this searchType, so its searches
			// stay within this label.
			searchIntent.putExtra("searchType", Constants.SEARCH_FROM_LEVEL2);
			searchIntent.putExtra("tagid", lableId);
			startActivity(searchIntent);
			break;
		}
	}

	@Override
	protected void processLogic() {
		// loadCategory needs head_ll from findView, and it ends by switching to the starting tab,
		// which triggers the first load.
		loadCategory();
		info_list_lv.setPullLoadEnable(true);
	}

	/**
	 * 根据标签的ID和列表界面的ID去查询文章列表
	 * 
	 * @param category
	 *            当前条目的ID
	 * @param page
	 *            分页参数
	 * @param type
	 *            加载类型：1初次加载，2刷新，3加载更多
	 */
	protected void loadKnowledge(String category, final int page,
			final int type) {
		// Only the initial load opens the refresh header from code; refresh starts from the user's
		// pull, and load-more uses the footer.
		if (type == Constants.LISTVIEW_ACTION_INIT) {
			info_list_lv.startListViewRefresh();
		}
		// The query key joins the label id and the tab's tag id with a comma, e.g. label "7" and
		// tab "12" give "7,12".
		service.getKnowledgeList(lableId + "," + category, page,
				Constants.PAGE_SIZE_20, type,
				new DefaultDataCallbackHandler<Void, Void, List<MKnowledge>>(
						errorHandler) {

					@Override
					public void onSuccess(List<MKnowledge> result) {
						// A late answer for a tab the user has left is not shown in this one.
						if (!category.equals(currentCategory)) {
							return;
						}
						// On the first load, old items are cleared only when the first result item
						// has islocal "0"; otherwise the result is appended to what infoList
						// already holds.
						if (type == Constants.LISTVIEW_ACTION_INIT && result != null && result.size() > 0
								&& result.get(0).getIslocal().equals("0")) {
							infoList.clear();
						}

						if (type == Constants.LISTVIEW_ACTION_REFRESH) {
							if (result != null && result.size() > 0
									&& result.get(0).getIslocal().equals("0")) {
								infoList.clear();
							}
							ToastUtil.showMessage(mContext, "\u5237\u65b0\u6210\u529f");
						}
						// A null or empty answer to load-more marks the end. Load-more is switched
						// off until a refresh or tab switch enables it again, and the stored page
						// number does not advance.
						if (type == Constants.LISTVIEW_ACTION_MORE && (result == null || result.size() == 0)) {
							ToastUtil.showMessage(mContext, "\u5df2\u5230\u6700\u540e");
							info_list_lv.setPullLoadEnable(false);
							onLoad(info_list_lv);
						} else {
							if (result != null) {
								infoList.addAll(result);
							}
							adapter.notifyDataSetChanged();
							info_list_lv.stopRefresh();
							// 这里分页
							BasePage<MKnowledge> basepage = infoMap
									.get(category);
							basepage.setCurrentPage(page);
							basepage.addList(infoList);
							onLoad(info_list_lv);
							super.onSuccess(result);
						}
					}

					@Override
					public void onHandleFinal() {
						super.onHandleFinal();
					}

					@Override
					public void onError(AppException e) {
						ToastUtil.showMessage(mContext, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd51");
						// Closes the header and footer so the list does not stay in its loading
						// state after a failure.
						onLoad(info_list_lv);
						super.onError(e);
					}
				});
	}

	/**
	 * 收起下拉刷新
	 * */
	private void onLoad(MListView listView) {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	private void loadCategory() {
		// The tags extra must be present, and head_ll needs at least as many TabItemView children
		// as there are tags. Each child's view tag holds its tag id, which the click listener
		// reads back.
		tags = (List<HealthGuide>) intent.getSerializableExtra("tags");
		for (int i = 0; i < tags.size(); i++) {
			TabItemView tiv = (TabItemView) head_ll.getChildAt(i);
			Log.d(TAG, "tagname = " + tags.get(i).getTagname());
			tiv.setTitle(tags.get(i).getTagname());
			tiv.setVisibility(View.VISIBLE);
			tiv.setTag(tags.get(i).getTagid());
			// The tab whose id equals lableId becomes the starting tab. If several match, the last
			// one wins; if none match, tab 0 is used below.
			if (!StringUtil.isEmpty(tags.get(i).getTagid())
					&& tags.get(i).getTagid().equals(lableId)) {
				currentCategory = tags.get(i).getTagid();
				currentIndex = i;
			}
			// A final copy of i lets each listener pass its own tab index.
			final int index = i;
			tiv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, (String) v.getTag());
					switchCategory(v.getTag().toString(), index);
				}
			});

			// 初始化每个tab对应的数据源
			List<MKnowledge> infos = new ArrayList<MKnowledge>();
			BasePage<MKnowledge> bp = new BasePage<MKnowledge>();
			bp.setCurrentSelection(0);
			bp.setList(infos);
			infoMap.put(tags.get(i).getTagid(), bp);
		}

		if (StringUtil.isEmpty(currentCategory)) {
			switchCategory(tags.get(0).getTagid(), 0);
		} else {
			switchCategory(currentCategory, currentIndex);
		}

	}

	private void switchCategory(String selectedTag, int index) {
		if (!StringUtil.isEmpty(currentCategory)) {
			// 保存原分类的列表位置
			int currentSelection = info_list_lv.getFirstVisiblePosition();
			BasePage<MKnowledge> oldBp = infoMap.get(currentCategory);
			oldBp.setCurrentSelection(currentSelection);
		}
		// 切换
		boolean isFirst = true;
		BasePage<MKnowledge> bp = infoMap.get(selectedTag);
		Log.i(TAG, "selected category = " + selectedTag);
		Log.i(TAG, "selected size = " + bp.getList().size());
		// A tab counts as loaded once its stored list is non-empty, so a tab whose load returned
		// nothing is requested again on every switch.
		if (bp.getList().size() > 0) {
			isFirst = false;
		}

		// Clamps the index to the last tag, e.g. with 4 tags an index of 6 becomes 3.
		if (index <= tags.size() - 1) {
			currentIndex = index;
		} else {
			currentIndex = tags.size() - 1;
		}

		int count = head_ll.getChildCount();

		// Every child of head_ll is checked, including hidden ones beyond the tag count, and only
		// currentIndex gets the underline.
		for (int i = 0; i < count; i++) {
			TabItemView tiv = (TabItemView) head_ll.getChildAt(i);
			if (i == currentIndex) {
				tiv.setTabBottomDivider(android.view.View.VISIBLE);
			} else {
				tiv.setTabBottomDivider(android.view.View.INVISIBLE);
			}
		}

		// Load-more turned off at another tab's last page is on again.
		info_list_lv.setPullLoadEnable(true);
		if (isFirst) {
			// empty the tab being left: an empty first page adds nothing to the shown list
			infoList.clear();
			adapter.notifyDataSetChanged();
			info_list_lv.setSelection(0);
			loadKnowledge(selectedTag, 1, Constants.LISTVIEW_ACTION_INIT);
			Log.d(TAG, "\u521d\u6b21\u52a0\u8f7d");
		} else {
			Log.d(TAG, "\u4e8c\u6b21\u52a0\u8f7d");
			infoList.clear();
			infoList.addAll(bp.getList());
			adapter.notifyDataSetChanged();
			info_list_lv.setSelection(bp.getCurrentSelection());
		}
		// Assigned after loadKnowledge has started; the request's callback compares its category
		// with this field when the answer arrives.
		currentCategory = selectedTag;
	}
}
