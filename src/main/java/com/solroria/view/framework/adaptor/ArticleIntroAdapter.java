package com.solroria.view.framework.adaptor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroria.view.main.MBaseAdapter;
import com.solroria.view.tools.view.CircleImageView;
import com.zenlevio.als.R;

import java.util.List;

public class ArticleIntroAdapter extends MBaseAdapter {
	private List<ArticleIntro> introlist;
	private LayoutInflater layoutinflator;

	public ArticleIntroAdapter(Context context) {
		super(context);
	}

	/**
	 * Must be called before the adapter is used. getCount and getView dereference introlist, and
	 * the inflater is only obtained here.
	 */
	public void setList(List<ArticleIntro> introlist) {
		this.introlist = introlist;

		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		layoutinflator = (LayoutInflater) mContext.getSystemService("layout_inflater");
	}

	public int getCount() {
		return introlist.size();
	}

	public Object getItem(int i) {
		return introlist.get(i);
	}

	public long getItemId(int i) {
		// The row id is simply the position.
		return (long) i;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		Grider gridholder;
		// A recycled row reuses the holder stored in its tag.
		if (view != null) {
			gridholder = (Grider) view.getTag();
		} else {
			gridholder = new Grider();
			view = layoutinflator.inflate(R.layout.tweet_articleintro, null);
			gridholder.tweet_authorface = (CircleImageView) view.findViewById(R.id.tweet_authorface);
			gridholder.tweet_authorname = (TextView) view.findViewById(R.id.tweet_authorname);
			gridholder.tweet_title = (TextView) view.findViewById(R.id.tweet_title);
			gridholder.tweet_summary = (TextView) view.findViewById(R.id.tweet_summary);
			gridholder.tweet_pubtime = (TextView) view.findViewById(R.id.tweet_pubtime);
			view.setTag(gridholder);
		}
		ArticleIntro grid = introlist.get(position);
		// A null item leaves a recycled row showing its previous text.
		if (grid != null) {
			gridholder.tweet_authorname.setText(grid.getAuthorName());
			gridholder.tweet_title.setText(grid.getTitle());
			gridholder.tweet_pubtime.setText(grid.getPubtime());
			gridholder.tweet_summary.setText(grid.getSummary());
		} else
			Log.d("SelfAdatper", "I am here");
		return view;
	}

	/**
	 * The holder caches child views so findViewById runs once per inflated row.
	 */
	private class Grider {
		CircleImageView tweet_authorface;
		TextView tweet_authorname;
		TextView tweet_title;
		TextView tweet_summary;
		TextView tweet_pubtime;
	}
}
