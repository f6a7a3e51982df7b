/*
 * Shows a health page with two switchable panels: a paged feed of hot health items fetched through
 * HealthService, and a guide panel of eight circle views placed over a background image and
 * labelled with level-1 tags. findView needs listGuide from initData to label the circles, and
 * binds hotList to the adapter; loadHotInfo then changes that same list in place. Paging state is
 * shared between requests and their callbacks: curPage counts the pages requested, and lastDate
 * carries the time of the last non-empty load into load-more requests. The hot and all buttons
 * store the chosen tab in CacheAppData under "healthTab".
 */
package com.solroria.view.health.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solroria.common.config.TagConfiguration;
import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.fragment.BaseFragment;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.health.adapter.HotHealthInfoAdapter;
import com.solroria.view.health.model.HealthGuide;
import com.solroria.view.health.model.MHotHealthInfo;
import com.solroria.view.health.service.HealthService;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.DateUtil;
import com.solroria.view.other.util.ScreenUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.tools.view.MListView;
import com.solroria.view.tools.view.RecCircleView;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class HealthFragment extends BaseFragment{

	private static final String TAG = HealthFragment.class.getSimpleName();
	/**
	 * Level-1 tags, one per circle view in order; index i labels posView[i] and takes colour
	 * bgcolor[i].
	 */
	private List<HealthGuide> listGuide = new ArrayList<HealthGuide>();
	private RelativeLayout health_guide_rl;//健康指南
	
	private MListView hot_list_lv;
	private LinearLayout topbar_right;
	private Button hotfeed_bt,allfeed_bt;//最热
	private HotHealthInfoAdapter hotAdapter;
	private List<MHotHealthInfo> hotList;
	/**
	 * Formatted time of the last successful non-empty load, sent as the time argument of load-more
	 * requests.
	 */
	private String lastDate;
	private HealthService healthService;
	private RecCircleView pos1_iv;
	private RecCircleView pos2_iv;
	private RecCircleView pos3_iv;
	private RecCircleView pos4_iv;
	private RecCircleView pos5_iv;
	private RecCircleView pos6_iv;
	private RecCircleView pos7_iv;
	private RecCircleView pos8_iv;
	/**
	 * Holds the eight circle views in pos1..pos8 order, so its indexes line up with listGuide and
	 * bgcolor.
	 */
	private List<RecCircleView> posView = new ArrayList<RecCircleView>();
	/**
	 * Eight colours for eight views, so listGuide must hold at most eight tags or the loops below
	 * index past the end.
	 */
	private static int bgcolor[] = { R.color.guidenode_bg_color1,
									R.color.guidenode_bg_color2,
									R.color.guidenode_bg_color3,
									R.color.guidenode_bg_color4,
									R.color.guidenode_bg_color5,
									R.color.guidenode_bg_color6,
									R.color.guidenode_bg_color7,
									R.color.guidenode_bg_color8 }; 
	//图片资源高度以及宽度
	private double backGroundImageWidth = 7;
	/**
	 * Units for the margins below: each margin is divided by these to get a fraction of the screen
	 * width or height.
	 */
	private double backGroundImageHeight = 11;
	//鼻腔位置设定
	private double pos1MarginWidth = 0.6;
	private double pos1MarginHeight = 0.7;
	//咽喉位置设定
	private double pos2MarginWidth = 5.1;
	private double pos2MarginHeight = 0.7;
	//其他位置设定
	private double pos3MarginWidth = 0.6;
	private double pos3MarginHeight = 2.9;
	//支气管位置设定
	private double pos4MarginWidth = 5.1;
	private double pos4MarginHeight = 2.9;
	//肺泡位置设定
	private double pos5MarginWidth = 0.6;
	private double pos5MarginHeight = 5;
	//肺血管位置设定
	private double pos6MarginWidth = 5.1;
	private double pos6MarginHeight = 5;
	/**
	 * Positions 7 and 8 continue the two-column grid, with the left column at 0.6, the right at
	 * 5.1, and rows at heights 0.7, 2.9, 5 and 6.8.
	 */
	private double pos7MarginWidth = 0.6;
	private double pos7MarginHeight = 6.8;
	private double pos8MarginWidth = 5.1;
	private double pos8MarginHeight = 6.8;
	/**
	 * Last page requested; load-more increments it first, and a successful refresh resets it to 1.
	 */
	private int curPage=1;
	
	@Override
	protected int getContentView() {
		return R.layout.fragment_health;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		//取得1级标签信息
		listGuide = TagConfiguration.getAllTagSet(mContext, "1");
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	protected void findView() {
		topbar_right = (LinearLayout) findViewById(R.id.topbar_right);
		hotfeed_bt = (Button) findViewById(R.id.hotfeed_bt);
		allfeed_bt = (Button) findViewById(R.id.allfeed_bt);
		hot_list_lv = (MListView) findViewById(R.id.hot_list_lv);
		health_guide_rl = (RelativeLayout) findViewById(R.id.health_guide_rl);
		pos1_iv = (RecCircleView) findViewById(R.id.pos1_iv);
		pos2_iv = (RecCircleView) findViewById(R.id.pos2_iv);
		pos3_iv = (RecCircleView) findViewById(R.id.pos3_iv);
		pos4_iv = (RecCircleView) findViewById(R.id.pos4_iv);
		pos5_iv = (RecCircleView) findViewById(R.id.pos5_iv);
		pos6_iv = (RecCircleView) findViewById(R.id.pos6_iv);
		pos7_iv = (RecCircleView) findViewById(R.id.pos7_iv);
		pos8_iv = (RecCircleView) findViewById(R.id.pos8_iv);
		posView.add(pos1_iv);
		posView.add(pos2_iv);
		posView.add(pos3_iv);
		posView.add(pos4_iv);
		posView.add(pos5_iv);
		posView.add(pos6_iv);
		posView.add(pos7_iv);
		posView.add(pos8_iv);
		// Only the first listGuide.size() views are labelled, coloured and shown; the others keep
		// whatever visibility the layout gives them.
		if (listGuide != null) {
			for (int i = 0; i < listGuide.size(); i++) {
				posView.get(i).setText(listGuide.get(i).getTagname());
				posView.get(i).setBackgroundColor(
						getResources().getColor(bgcolor[i]));
				posView.get(i).setVisibility(View.VISIBLE);
			}
		}
		// The adapter keeps this list instance, so loadHotInfo must change it in place and must
		// not assign a new list to hotList.
		hotList=new ArrayList<MHotHealthInfo>();
		hotAdapter=new HotHealthInfoAdapter(mContext,hotList);
		hot_list_lv.setAdapter(hotAdapter);
		healthService=ServiceFactory.getHealthService(mContext);
	}

	@Override
	protected void setListener() {
		hotfeed_bt.setOnClickListener(this);
		allfeed_bt.setOnClickListener(this);
		topbar_right.setOnClickListener(this);

		// Pull-to-refresh always reloads page 1; load-more asks for the next page.
		hot_list_lv.setXListViewListener(new MListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				Log.i(TAG, "refreshing...");
				loadHotInfo(1, Constants.LISTVIEW_ACTION_REFRESH);
			}
			
			@Override
			public void onLoadMore() {
				Log.i(TAG, "loading more...");
				// The page number goes up before the request, so the first load-more after a
				// refresh asks for page 2.
				loadHotInfo(++curPage, Constants.LISTVIEW_ACTION_MORE);
			}
		});
		for (int i = 0; i < listGuide.size(); i++) {
			Log.i(TAG, "guide : " + String.valueOf(listGuide.get(i)));
			// Each circle gets its own listener carrying its tag id and name, plus a fresh fetch
			// of all level-2 tags.
			posView.get(i).setOnClickListener(
					new GuideClickListener(listGuide.get(i).getTagid(), listGuide
							.get(i).getTagname(), TagConfiguration.getAllTagSet(mContext,
									"2")));
		}
	}

	@Override
	public void onClickEvent(View view) {
		// Only the position cases use this intent; the search case builds its own.
		Intent intent = new Intent();
		intent.setClass(mContext, HealthGuideActivity.class);
		switch (view.getId()) {
		case R.id.topbar_right:
			Intent searchIntent = new Intent(mContext,
					HealthInfoSearchActivity.class);
			searchIntent.putExtra("searchType", Constants.SEARCH_FROM_LEVEL2);
			startActivity(searchIntent);
			break;
		case R.id.hotfeed_bt:
			// The hot tab reloads page 1 every time it is chosen, while the all tab below only
			// switches panels without a request.
			CacheAppData.keep(mContext, "healthTab", "hot");
			loadHotInfo(1, Constants.LISTVIEW_ACTION_REFRESH);
			chgTopButtonStyle(hotfeed_bt, allfeed_bt);
			chgMListDiaplay(hot_list_lv, health_guide_rl);
			break;
		case R.id.allfeed_bt:
			CacheAppData.keep(mContext, "healthTab", "all");
			chgTopButtonStyle(allfeed_bt, hotfeed_bt);
			chgMListDiaplay(health_guide_rl, hot_list_lv);
			break;
		// Each position case opens HealthGuideActivity with a position id in "pos" and a label in
		// "desc", the two extras that activity reads.
		case R.id.pos1_iv:
			Log.i(TAG, "1");
			intent.putExtra("pos", Constants.POS_1_ID);
			intent.putExtra("desc", "鼻腔");
			startActivity(intent);
			break;
		case R.id.pos2_iv:
			Log.i(TAG, "2");
			intent.putExtra("pos", Constants.POS_2_ID);
			intent.putExtra("desc", "咽喉");
			startActivity(intent);
			break;
		case R.id.pos3_iv:
			Log.i(TAG, "3");
			intent.putExtra("pos", Constants.POS_3_ID);
			intent.putExtra("desc", "其他");
			startActivity(intent);
			break;
		case R.id.pos4_iv:
			Log.i(TAG, "4");
			intent.putExtra("pos", Constants.POS_4_ID);
			intent.putExtra("desc", "支气管");
			startActivity(intent);
			break;
		case R.id.pos5_iv:
			Log.i(TAG, "5");
			intent.putExtra("pos", Constants.POS_5_ID);
			intent.putExtra("desc", "肺泡");
			startActivity(intent);
			break;
		case R.id.pos6_iv:
			Log.i(TAG, "6");
			intent.putExtra("pos", Constants.POS_6_ID);
			intent.putExtra("desc", "肺血管");
			startActivity(intent);
			break;
		case R.id.pos7_iv:
			Log.i(TAG, "7");
			intent.putExtra("pos", Constants.POS_7_ID);
			intent.putExtra("desc", "胸膜");
			startActivity(intent);
			break;
		case R.id.pos8_iv:
			Log.i(TAG, "8");
			intent.putExtra("pos", Constants.POS_7_ID);
			intent.putExtra("desc", "胸膜");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		// Each circle is placed from its grid coordinates, scaled to the current screen size.
		setPosition(pos1MarginWidth, pos1MarginHeight, pos1_iv);
		setPosition(pos2MarginWidth, pos2MarginHeight, pos2_iv);
		setPosition(pos3MarginWidth, pos3MarginHeight, pos3_iv);
		setPosition(pos4MarginWidth, pos4MarginHeight, pos4_iv);
		setPosition(pos5MarginWidth, pos5MarginHeight, pos5_iv);
		setPosition(pos6MarginWidth, pos6MarginHeight, pos6_iv);
		setPosition(pos7MarginWidth, pos7MarginHeight, pos7_iv);
		setPosition(pos8MarginWidth, pos8MarginHeight, pos8_iv);
		
		// The hot tab is the panel shown first, so page 1 loads at once.
		loadHotInfo(1, Constants.LISTVIEW_ACTION_REFRESH);
		
		chgTopButtonStyle(hotfeed_bt, allfeed_bt);
		chgMListDiaplay(hot_list_lv, health_guide_rl);

	}
	
	/**
	 * 加载最热信息列表
	 * type 2 表示下拉刷新, 3 表示加载更多
	 */
	private void loadHotInfo(int page, final int type) {
		String time;
		// Only REFRESH selects REMOTE_TIME; every other type, INIT included, sends lastDate, which
		// stays null until a load returns items.
		if (type == Constants.LISTVIEW_ACTION_REFRESH) {
			time = Constants.REMOTE_TIME;
		}else {
			time = lastDate;
		}
		healthService.getHotInfoList(time, page, Constants.PAGE_SIZE_20, new DefaultDataCallbackHandler<Void, Void, List<MHotHealthInfo>>(errorHandler) {
			@Override
			public void onSuccess(List<MHotHealthInfo> result) {
				// A refresh or init replaces the list, so earlier items are cleared and the page
				// counter goes back to 1.
				if (type == Constants.LISTVIEW_ACTION_REFRESH || type == Constants.LISTVIEW_ACTION_INIT) {
					hotList.clear();
					curPage = 1;
				}
				// An empty or null page shows a toast and turns off load-more; lastDate is then
				// not updated.
				if (result==null || result.size()==0) {
					ToastUtil.showMessage(mContext, "已经到最后了");
					hot_list_lv.setPullLoadEnable(false);
				}else {
					hotList.addAll(result);
					// lastDate is the time the response arrived, not a value taken from the items.
					long timestamp = System.currentTimeMillis();
					lastDate = DateUtil.getDateFormat(new Date(timestamp), "yyyy-MM-dd HH:mm:ss");
				}
				hotAdapter.notifyDataSetChanged();
				if (type == Constants.LISTVIEW_ACTION_REFRESH || type == Constants.LISTVIEW_ACTION_INIT) {//刷新或者加载的时候判断
					// 20 is the page size passed to getHotInfoList. After a refresh, fewer items
					// means there is no further page, a full page means there may be one.
					if (hotList.size() < Constants.PAGE_SIZE_20) {//说明已经到底了
						hot_list_lv.setPullLoadEnable(false);
					} else {
						hot_list_lv.setPullLoadEnable(true);
					}
				}
				// Stops both the refresh and load-more indicators, whichever one started this
				// request.
				onLoad(hot_list_lv);
				
				//页面数量提示
				Intent msgIntent = new Intent();
				// Sends a "hotmessage" broadcast after each successful load.
				msgIntent.setAction("hotmessage");
				mContext.sendBroadcast(msgIntent);
				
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
		// These run as soon as getHotInfoList returns, whether or not its callback has run yet.
		hotAdapter.notifyDataSetChanged();
		onLoad(hot_list_lv);
	}
	
	/**
	 * 完成刷新或者加载
	 */
	private void onLoad(MListView mListView) {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	/**
	 * 根据屏幕尺寸调整相应组件位置
	 */
	private void setPosition(double orgMarginWidth, double oringMarginHeight,
			View view) {
		int width = ScreenUtil.getScreenWidth(mContext);
		int height = ScreenUtil.getScreenHeight(mContext);
		Log.d(TAG, "screenWidth = " + width);
		Log.d(TAG, "screenHeight = " + height);
		// Example: pos2 with x 5.1 on a 1080-pixel-wide screen gives 5.1 / 7 ≈ 0.729, so 1080 ×
		// 0.729 ≈ 786; a 100-pixel-wide view then gets a left margin of 786 − 50 = 736.
		double MarginWidth = orgMarginWidth / backGroundImageWidth;
		double MarginHeight = oringMarginHeight / backGroundImageHeight;
		Log.d(TAG, "width = " + (int) ((width * MarginWidth) - view.getWidth()
				/ 2));
		Log.d(TAG, "height =  " + (int) (height * MarginHeight - view.getHeight() / 2));
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// Subtracting half the view's size centres it on the scaled point; before layout,
		// getWidth() and getHeight() return 0, so the corner sits on the point itself.
		param.setMargins((int) (width * MarginWidth) - view.getWidth() / 2,
				(int) (height * MarginHeight - view.getHeight() / 2), 0, 0);
	}

	/**
	 * The chosen button is marked selected in topbar_blue, and the other is unselected in
	 * color_7fffffff.
	 */
	public void chgTopButtonStyle(Button clickbutton, Button unclickbutton) {
		clickbutton.setSelected(true);
		clickbutton.setTextColor(getResources().getColor(R.color.topbar_blue));
		unclickbutton.setSelected(false);
		unclickbutton.setTextColor(getResources().getColor(
				R.color.color_7fffffff));
	}

	/**
	 * Panels are switched with GONE, not INVISIBLE, so the hidden panel takes no space.
	 */
	public void chgMListDiaplay(View show, View gone) {
		show.setVisibility(View.VISIBLE);
		gone.setVisibility(View.GONE);
	}

	/**
	 * Carries one level-1 tag's id and name, plus the level-2 tag list, into
	 * HealthInfoListActivity.
	 */
	class GuideClickListener implements View.OnClickListener {
		private LinkedList<HealthGuide> deseaseList;
		private String lableId;
		private String lableName;

		public GuideClickListener(String lableId, String lableName,
				List<HealthGuide> list) {
			// The cast needs a LinkedList at runtime; any other List type throws
			// ClassCastException here.
			this.deseaseList = (LinkedList<HealthGuide>) list;
			this.lableId = lableId;
			this.lableName = lableName;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(mContext, HealthInfoListActivity.class);
			// A LinkedList goes through the Serializable overload of putExtra.
			intent.putExtra("tags", deseaseList);
			intent.putExtra("desc", this.lableName);
			intent.putExtra("lableId", this.lableId);
			startActivity(intent);
		}
	}
}
