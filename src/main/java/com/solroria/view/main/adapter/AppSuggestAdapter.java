/*
 * Binds a list of Suggestion items to rows that show a title, two action icons and a variable
 * number of detail lines. getView reuses rows through a ViewHolder kept in the view tag, rebinds
 * both click handlers for the current suggestion and rebuilds the detail lines on every call. The
 * question icon opens AskActivity with the suggestion's tag alias and disease name when the user
 * is logged in, otherwise LoginActivity; the knowledge icon opens HealthInfoListActivity with the
 * tag set from TagConfiguration plus the suggestion's name and alias.
 */
package com.solroria.view.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroria.common.config.TagConfiguration;
import com.solroria.common.util.Tools;
import com.solroria.view.health.ui.HealthInfoListActivity;
import com.solroria.view.login.ui.LoginActivity;
import com.solroria.view.main.MBaseAdapter;
import com.solroria.view.main.model.Suggestion;
import com.solroria.view.other.util.HealthUtils;
import com.solroria.view.question.ui.AskActivity;
import com.zenlevio.als.R;

import java.util.LinkedList;

public class AppSuggestAdapter extends MBaseAdapter{
	/**
	 * Kept by reference from the constructor, so getCount and getView see whatever the caller's
	 * list holds at the time.
	 */
	private LinkedList<Suggestion> suggestList;
	
	public AppSuggestAdapter(Context context, LinkedList<Suggestion> suggestList) {
		super(context);
		this.suggestList=suggestList;
	}
	@Override
	public int getCount() {
		return suggestList.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listeners below act on this row's suggestion.
		final Suggestion suggestion = suggestList.get(position);
		ViewHolder holder=null;
		// A row is inflated and its child views looked up only when no recycled view is offered;
		// otherwise the cached holder is reused.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(mContext, R.layout.adapter_app_suggest, null);
			holder.suggest_title_tv= (TextView)convertView.findViewById(R.id.suggest_title_tv);
			holder.speciy_question=(ImageView) convertView.findViewById(R.id.speciy_question);
			holder.speciy_knowlege=(ImageView) convertView.findViewById(R.id.speciy_knowlege);
			holder.suggestion_ll=(LinearLayout) convertView.findViewById(R.id.suggestion_ll);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.suggest_title_tv.setText(suggestion.getTagname());
		//专科提问
		holder.speciy_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if(Tools.isLoginUser(mContext)){
					intent.setClass(mContext, AskActivity.class);
					intent.putExtra("tagid", suggestion.getTagAliases());
					intent.putExtra("tagname", HealthUtils.getDeseaseName(suggestion.getTagAliases()));
				}else{
					intent.setClass(mContext, LoginActivity.class);
				}
				mContext.startActivity(intent);
			}
		});
		//专科相关知识
		holder.speciy_knowlege.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HealthUtils.getGuideArray(suggestion.getPartId());
				Intent intent = new Intent(mContext, HealthInfoListActivity.class);
				LinkedList<?> tagList = (LinkedList<?>) TagConfiguration.getAllTagSet(mContext, "2");
				intent.putExtra("tags", tagList);
				intent.putExtra("desc", suggestion.getTagname());
				intent.putExtra("lableId", suggestion.getTagAliases());
				mContext.startActivity(intent);
			}
		});
		// Recycled rows still hold the previous suggestion's detail lines, so they are cleared
		// before one line per list entry is inflated; a null list leaves the block empty.
		holder.suggestion_ll.removeAllViews();
		if(suggestion.getList()!= null){
			for(int i = 0; i < suggestion.getList().size(); i++) {
				View detail= View.inflate(mContext, R.layout.suggestion_detail, null);
				TextView suggestion_detail=(TextView) detail.findViewById(R.id.suggestion_detail);
				suggestion_detail.setText(suggestion.getList().get(i).getContent());
				holder.suggestion_ll.addView(detail);
			}
		}else{
			return convertView;
		}
		return convertView;
	}

	class ViewHolder{
		TextView suggest_title_tv;
		ImageView speciy_question;
		ImageView speciy_knowlege;
		LinearLayout suggestion_ll;

	}
}
