/*
 * Shows every tag from TagConfiguration's "1" set as a selectable item packed into rows, marks the
 * tags the user already subscribes to, and lets the user pick at most maxTagCount of them.
 * processLogic first builds the items with generateView(List), then asks MyKnowledgeTagService for
 * the user's tags. It highlights those with generateView(), which finds items by name in the rows
 * already built. Clicks keep selectedTag and mytagcount in step. saveUserTag sends the chosen
 * values through syncUserTag, and on success stores a subscribe flag and closes the screen.
 */
package com.solroria.view.tag.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solroria.common.config.TagConfiguration;
import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.health.model.HealthGuide;
import com.solroria.view.main.model.ResponseInfo;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.tag.service.MyKnowledgeTagService;
import com.solroria.view.tag.service.impl.MyKnowledgeTagServiceImpl;
import com.zenlevio.als.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 订阅疾病标签
 */
@SuppressLint("InflateParams")
public class IndexMyTagActivity extends BaseTopActivity {

	private static final String TAG = IndexMyTagActivity.class.getSimpleName();
	protected MyKnowledgeTagService mtService;
	/**
	 * Checked only when a tag is added, so removing a tag is always allowed. The toast message
	 * repeats the same limit as literal text.
	 */
	protected final int maxTagCount = 5;
	/**
	 * There are fifteen row layouts. Tags are packed into them in order by generateView(List),
	 * which adds a row when they are used up.
	 */
	protected LinearLayout taglls[] = new LinearLayout[15];

	/**
	 * Keyed by tag id, so selecting or loading the same tag twice keeps one entry. Its values are
	 * what saveUserTag sends.
	 */
	protected Map<String, HealthGuide> selectedTag = new HashMap<String, HealthGuide>();
	/**
	 * Kept equal to selectedTag.size(): generateView() resets it from the map, and each click
	 * toggle moves it by one.
	 */
	protected int mytagcount = 0;

	protected TextView exist_tv = null;
	protected View subscribe_save_rl = null;
	protected TextView tag_hint_tv = null;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_tag);

		topbarView.setTitle("订阅疾病");
		exist_tv = (TextView) findViewById(R.id.exist_tv);
		subscribe_save_rl = findViewById(R.id.subscribe_save_rl);
		exist_tv.setVisibility(View.VISIBLE);
		subscribe_save_rl.setVisibility(View.VISIBLE);
		
		tag_hint_tv = (TextView) findViewById(R.id.tag_hint_tv);
		tag_hint_tv.setVisibility(View.VISIBLE);

	}

	@Override
	protected void findView() {
		taglls[0] = (LinearLayout) findViewById(R.id.taglist_innerll1);
		taglls[1] = (LinearLayout) findViewById(R.id.taglist_innerll2);
		taglls[2] = (LinearLayout) findViewById(R.id.taglist_innerll3);
		taglls[3] = (LinearLayout) findViewById(R.id.taglist_innerll4);
		taglls[4] = (LinearLayout) findViewById(R.id.taglist_innerll5);
		taglls[5] = (LinearLayout) findViewById(R.id.taglist_innerll6);
		taglls[6] = (LinearLayout) findViewById(R.id.taglist_innerll7);
		taglls[7] = (LinearLayout) findViewById(R.id.taglist_innerll8);
		taglls[8] = (LinearLayout) findViewById(R.id.taglist_innerll9);
		taglls[9] = (LinearLayout) findViewById(R.id.taglist_innerll10);
		taglls[10] = (LinearLayout) findViewById(R.id.taglist_innerll11);
		taglls[11] = (LinearLayout) findViewById(R.id.taglist_innerll12);
		taglls[12] = (LinearLayout) findViewById(R.id.taglist_innerll13);
		taglls[13] = (LinearLayout) findViewById(R.id.taglist_innerll14);
		taglls[14] = (LinearLayout) findViewById(R.id.taglist_innerll15);
		mtService = new MyKnowledgeTagServiceImpl(mContext);

	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
		subscribe_save_rl.setOnClickListener(this);
		exist_tv.setOnClickListener(this);

	}

	/**
	 * exist_tv closes the screen without saving, so any selection made on screen is dropped.
	 */
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {

		case R.id.subscribe_save_rl:
			// 保存当前标签
			saveUserTag();
			break;
		case R.id.exist_tv:
			// back
			this.finish();
			break;
		}

	}

	protected void saveUserTag() {
		
		mtService.syncUserTag(selectedTag.values(),
				new DefaultDataCallbackHandler<Void, Void, ResponseInfo<HealthGuide>>() {

					@Override
					public void onHandleFinal() {
						super.onHandleFinal();

					}

					@Override
					public void onSuccess(ResponseInfo<HealthGuide> result) {
						// Only a result with state 1 sets the subscribe_flag cache entry and
						// closes the screen. A null result or any other state keeps the user here
						// with a toast, so the choice can be saved again.
						if (result != null
								&& result.getState() == 1) {

							super.onSuccess(result);
							CacheAppData.keep(mContext,
									"subscribe_flag", "1");
							IndexMyTagActivity.this.finish();
						} else {
							ToastUtil.showMessage(mContext, "网络或服务器异常，请稍后重试");
						}

					}

					@Override
					public void onError(AppException e) {
						super.onError(e);
					}

				});
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void processLogic() {
		Log.i(TAG, "process...");

		// The full tag list is laid out before the user's tags are requested, because
		// generateView() highlights tags by searching item views that already exist.
		generateView(TagConfiguration.getAllTagSet(mContext,
				"1"));

		mtService
				.getMyKnowledgeTagList(new DefaultDataCallbackHandler<Void, Void, List<HealthGuide>>() {

					@Override
					public void onHandleFinal() {
						super.onHandleFinal();

					}

					@Override
					public void onSuccess(List<HealthGuide> result) {
						Log.i(TAG, "callback...");
						if (result != null) {
							for (HealthGuide tag : result) {
								// Loaded tags are merged into selectedTag by id, on top of any
								// picks already made.
								selectedTag.put(tag.getTagid(), tag);
							}

							generateView();

						}

						super.onSuccess(result);
					}

					@Override
					public void onError(AppException e) {
						super.onError(e);
					}

				});

	}

	/**
	 * 第一次生成view
	 * 
	 * @param result 全部标签
	 */
	protected void generateView(List<HealthGuide> result) {
		Log.d(TAG, "list" + result);
		int linecurrentcount = 0;
		int line = 0;
		Resources resources = getResources();
		if (result != null) {
			for (HealthGuide ltag : result) {
				Log.i(TAG, ltag.getTagname());
				// Each tag costs its name length plus 2 against a budget of 16 per row. Example:
				// with four-character names each tag costs 6. The first two bring the row to 12,
				// and the third would reach 18, so it starts the next row, giving two such tags
				// per row.
				int textcount = ltag.getTagname().length() + 2;
				Log.i(TAG, ltag.getTagname() + "," + textcount);
				if (textcount + linecurrentcount > 16) {

					line++;
					linecurrentcount = 0;
					// Past the layout's last row, a new row is added below it.
					if (line == taglls.length) {
						// Arrays.copyOf keeps the existing rows and lengthens the array by one.
						// The new row is inserted into the parent right after the previous row, so
						// rows stay in order. The cast requires the rows' parent to be a
						// LinearLayout.
						taglls = Arrays.copyOf(taglls, line + 1);
						taglls[line] = new LinearLayout(mContext);
						LinearLayout parent = (LinearLayout) taglls[line - 1].getParent();
						parent.addView(taglls[line], parent.indexOfChild(taglls[line - 1]) + 1);
					}
					// Rows after the first are made visible only when they receive a tag.
					taglls[line].setVisibility(View.VISIBLE);
				}
				RelativeLayout item = (RelativeLayout) LayoutInflater.from(
						mContext).inflate(R.layout.view_illtag, null);
				LinearLayout.LayoutParams itemlp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						resources.getDimensionPixelSize(R.dimen.tag_height));
				itemlp.leftMargin = resources
						.getDimensionPixelSize(R.dimen.tag_left_margin);
				itemlp.bottomMargin = resources
						.getDimensionPixelSize(R.dimen.tag_bottom_margin);
				TextView tv = (TextView) item.findViewById(R.id.tag_name_tv);
				tv.setText(ltag.getTagname());
				item.setBackgroundResource(R.drawable.button_tag_bg);
				taglls[line].addView(item, itemlp);

				// Each item gets its own listener, bound to its tag and its text view.
				setViewOnclickListener(item, ltag, tv);
				linecurrentcount += textcount;
			}

		}

	}

	/**
	 * 再次生成view
	 */
	protected void generateView() {

		// Matching is by tag name, not id, because the item views hold only the name text. Here an
		// item is only ever marked selected, never cleared.
		Set<String> nameSet = new HashSet<String>();
		for (HealthGuide h : selectedTag.values()) {
			Log.d(TAG, "h name = " + h.getTagname());
			nameSet.add(h.getTagname());
		}

		for (LinearLayout view : taglls) {
			for (int i = 0; i < view.getChildCount(); i++) {
				View item = view.getChildAt(i);
				TextView tv = (TextView) item.findViewById(R.id.tag_name_tv);
				Log.d(TAG, "t name = " + tv.getText().toString());
				if (nameSet.contains(tv.getText().toString())) {
					item.setSelected(true);
					tv.setTextColor(getResources().getColor(R.color.color_ffffff));
				}

			}

		}
		// The count comes from the map, so it includes loaded tags even when no item on screen
		// matched their name.
		mytagcount = selectedTag.size();

	}

	protected void setViewOnclickListener(final View item,
			final HealthGuide ltag, final TextView tv) {
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The view's selected state decides the toggle. Deselecting always goes through,
				// while selecting is refused with a toast once mytagcount reaches maxTagCount.
				if (v.isSelected()) {
					selectedTag.remove(ltag.getTagid());
					v.setSelected(false);
					mytagcount--;
					tv.setTextColor(getResources().getColor(R.color.color_cccccc));
				} else {
					if (mytagcount >= maxTagCount) {
						ToastUtil.showMessage(mContext, "最多订阅5种疾病");
					} else {
						selectedTag.put(ltag.getTagid(), ltag);
						mytagcount++;
						v.setSelected(true);
						tv.setTextColor(getResources().getColor(
								R.color.color_ffffff));

					}

				}

			}
		});

	}

	/**
	 * These lifecycle overrides only call the superclass.
	 */
	@Override
	protected void onResume() {
		// 事件页面恢复处理
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 事件页面暂停处理
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 事件结果返回结果处理
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// 事件页面销毁处理
		super.onDestroy();
	}

}
