/*
 * Shows disease tags as tappable chips and returns the chosen one to the caller as an activity
 * result. processLogic merges question tags, knowledge tags and the full tag set into one map
 * keyed by tag id that keeps insertion order. generateView then wraps the tags into rows held in
 * taglls, which findView must fill first. Tapping a chip puts its name and id into the result and
 * finishes. Any click routed to onClickEvent, such as the top bar's left button, finishes with an
 * empty name and no id.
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
import com.solroria.view.health.model.HealthGuide;
import com.solroria.view.main.provider.ProviderFactory;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.question.ui.AskActivity;
import com.zenlevio.als.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 疾病标签
 *
 */
@SuppressLint("InflateParams")
public class TagActivity extends BaseTopActivity{

	private static final String TAG = TagActivity.class.getSimpleName();
	/**
	 * Row containers in display order; generateView fills them top to bottom, moving to the next
	 * index when a row is full, and adds a row when the layout's fifteen are used up.
	 */
	private LinearLayout[] taglls = new LinearLayout[15];
	/**
	 * Eight color resource ids set in findView. generateView reads index tagcount % 8, so the
	 * ninth tag reads index 0 again, and only logs the value.
	 */
	private int[] tagcolors = new int[8];

	private TextView tag_hint_tv;
	
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_tag);
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle("疾病标签");
	}

	@Override
	protected void findView() {
		// Index order must match the rows' top-to-bottom order, since generateView advances
		// through the array by index and inserts extra rows after the last one.
		taglls[0] = (LinearLayout)findViewById(R.id.taglist_innerll1);
		taglls[1] = (LinearLayout)findViewById(R.id.taglist_innerll2);
		taglls[2] = (LinearLayout)findViewById(R.id.taglist_innerll3);
		taglls[3] = (LinearLayout)findViewById(R.id.taglist_innerll4);
		taglls[4] = (LinearLayout)findViewById(R.id.taglist_innerll5);
		taglls[5] = (LinearLayout)findViewById(R.id.taglist_innerll6);
		taglls[6] = (LinearLayout)findViewById(R.id.taglist_innerll7);
		taglls[7] = (LinearLayout)findViewById(R.id.taglist_innerll8);
		taglls[8] = (LinearLayout)findViewById(R.id.taglist_innerll9);
		taglls[9] = (LinearLayout)findViewById(R.id.taglist_innerll10);
		taglls[10] = (LinearLayout)findViewById(R.id.taglist_innerll11);
		taglls[11] = (LinearLayout)findViewById(R.id.taglist_innerll12);
		taglls[12] = (LinearLayout)findViewById(R.id.taglist_innerll13);
		taglls[13] = (LinearLayout)findViewById(R.id.taglist_innerll14);
		taglls[14] = (LinearLayout)findViewById(R.id.taglist_innerll15);
		tagcolors[0] = R.color.illtag_bg_color1;
		tagcolors[1] = R.color.illtag_bg_color2;
		tagcolors[2] = R.color.illtag_bg_color3;
		tagcolors[3] = R.color.illtag_bg_color4;
		tagcolors[4] = R.color.illtag_bg_color5;
		tagcolors[5] = R.color.illtag_bg_color6;
		tagcolors[6] = R.color.illtag_bg_color7;
		tagcolors[7] = R.color.illtag_bg_color8;
		tag_hint_tv = (TextView)findViewById(R.id.tag_hint_tv);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {

		default:
			break;
		}
		// Here only the top bar's left button is registered. The result is RESULT_OK with an empty
		// tagname and no tagid extra.
		Intent intent = new Intent(TagActivity.this, AskActivity.class);
		intent.putExtra("tagname", "");
		setResult(RESULT_OK, intent);
		finish();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void processLogic() {
		tag_hint_tv.setVisibility(View.GONE);
		List<HealthGuide> questionlist = ProviderFactory.getMyQuestionTagLocalProvider(mContext).getLocalQuestionTag();
		List<HealthGuide> knowledgelist = ProviderFactory.getMyKnowledgeTagLocalProvider(mContext).getLocalKnowledgeTag();
		List<HealthGuide> leftlist = TagConfiguration.getAllTagSet(mContext,"1");
		// The first list to supply a tag id fixes its position, and later lists skip that id.
		// Duplicates inside questionlist are the exception: put replaces the earlier object but
		// keeps its slot. Example: question [A], knowledge [B, A] and full set [C, B] give A, B,
		// C.
		Map<String,HealthGuide> map = new LinkedHashMap<String,HealthGuide>();
		for(HealthGuide tag : questionlist){
			map.put(tag.getTagid(), tag);
		}
		for(HealthGuide tag : knowledgelist){
			if(map.containsKey(tag.getTagid())){
				continue;
			}
			map.put(tag.getTagid(), tag);
		}
		for(HealthGuide tag : leftlist){
			if(map.containsKey(tag.getTagid())){
				continue;
			}
			map.put(tag.getTagid(), tag);
		}
		generateView(map.values());
	}

	/**
	 * Rows wrap greedily: each tag counts as its name length plus 2, and a row holds at most 16
	 * units. Example: names of 2, 3 and 6 characters count 4, 5 and 8; 4 + 5 = 9 fits, but 9 + 8 =
	 * 17 does not, so the third tag starts row 1. Row 0 is not made visible here, only the rows
	 * after it. A name of 15 or more characters always moves to a new row, even from an empty one.
	 */
	private void generateView(Collection<HealthGuide> result) {
		int linecurrentcount = 0;
		int line = 0;
		int textcount = 0;
		int tagcount = 0;
		Resources resources = getResources();
		Log.i(TAG, "tag size = "+ result.size());
		for (HealthGuide ltag : result) {
			Log.i(TAG, JSONUtil.beanToJson(ltag));
			textcount = ltag.getTagname().length() + 2;
			Log.i(TAG, ltag.getTagname()+","+textcount);
			Log.i(TAG, "line = " + line);
			if ((textcount + linecurrentcount)> 16) {
				line++;
				linecurrentcount = 0;
				// Past the layout's last row, a new row is added below it.
				if (line == taglls.length) {
					// Grows the array by one and inserts a fresh row into the previous row's
					// parent, right after it. That parent must be a LinearLayout or the cast
					// fails.
					taglls = Arrays.copyOf(taglls, line + 1);
					taglls[line] = new LinearLayout(mContext);
					LinearLayout parent = (LinearLayout) taglls[line - 1].getParent();
					parent.addView(taglls[line], parent.indexOfChild(taglls[line - 1]) + 1);
				}
				taglls[line].setVisibility(View.VISIBLE);
			}

			// Inflated with no parent, so the item's XML layout params are not applied. The
			// explicit LinearLayout params built next give its height and margins.
			RelativeLayout item = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.view_illtag, null);

			LinearLayout.LayoutParams itemlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,resources.getDimensionPixelSize(R.dimen.tag_height));
			Log.i(TAG, "leftmargin value = " + resources.getDimensionPixelSize(R.dimen.tag_left_margin));
			itemlp.leftMargin = resources.getDimensionPixelSize(R.dimen.tag_left_margin);
			itemlp.bottomMargin = resources.getDimensionPixelSize(R.dimen.tag_bottom_margin);

			taglls[line].addView(item, itemlp);

			TextView tv = (TextView) item.findViewById(R.id.tag_name_tv);
			tv.setText(ltag.getTagname());
			item.setBackgroundResource(R.drawable.button_select_tag_bg);
			Log.i(TAG, "color value = " + tagcolors[tagcount % 8]);

			setViewOnclickListener(item, ltag, tv);

			linecurrentcount = linecurrentcount + textcount;
			tagcount++;
		}

	}

	private void setViewOnclickListener(View item, final HealthGuide ltag, final TextView tv) {
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chip's text turns white as the tap is taken, just before the activity
				// returns the tag's name and id and finishes.
				tv.setTextColor(getResources().getColor(R.color.color_ffffff));
				Intent intent = new Intent(TagActivity.this, AskActivity.class);
				intent.putExtra("tagname", ltag.getTagname());
				intent.putExtra("tagid", ltag.getTagid());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
