/*
 * List adapter showing each message's text in a person_tweet row, reusing recycled rows.
 */
package com.solroria.view.me.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroria.view.main.MBaseAdapter;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人消息列表适配器
 */
public class SelfAdapter extends MBaseAdapter {

	/**
	 * Starts as an empty list, so getCount works before setList is called.
	 */
	private List<MyMsgList> list = new ArrayList<MyMsgList>();

	public SelfAdapter(Context context) {
		super(context);
	}

	public void setList(List<MyMsgList> list) {
		// Kept by reference, not copied; it must not be null, since getCount calls size on it.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.person_tweet, null);
		}
		TextView content = (TextView) convertView.findViewById(R.id.tweet_listitem_content);
		content.setText(list.get(position).getContent());
		return convertView;
	}
}
