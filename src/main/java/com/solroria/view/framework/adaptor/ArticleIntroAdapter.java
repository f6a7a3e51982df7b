/*
 * List adapter that shows ArticleIntro items in rows inflated from tweet_articleintro, reusing
 * rows through a ViewHolder stored as the view tag. setList must be called before the adapter is
 * used, since it supplies both the list and the inflater that getCount and getView read. A null
 * item only logs and leaves the reused row's earlier text in place.
 */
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

	public void setList(List<ArticleIntro> introlist) {
		this.introlist = introlist;

		// The inflater is obtained here, so getView cannot inflate rows until setList has run.
		layoutinflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// The list must be non-null; setList has to run before the list view asks for a count.
		return introlist.size();
	}

	public Object getItem(int i) {
		return introlist.get(i);
	}

	public long getItemId(int i) {
		// The row id is simply the position.
		return i;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		// A reused row already carries its holder as the tag, so the view lookups are skipped.
		if (view != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			holder = new ViewHolder();
			// With a null parent, the root layout parameters from the row layout are not applied.
			view = layoutinflator.inflate(R.layout.tweet_articleintro, null);
			holder.tweet_authorface = (CircleImageView) view.findViewById(R.id.tweet_authorface);
			holder.tweet_authorname = (TextView) view.findViewById(R.id.tweet_authorname);
			holder.tweet_title = (TextView) view.findViewById(R.id.tweet_title);
			holder.tweet_summary = (TextView) view.findViewById(R.id.tweet_summary);
			holder.tweet_pubtime = (TextView) view.findViewById(R.id.tweet_pubtime);
			view.setTag(holder);
		}
		ArticleIntro intro = introlist.get(position);
		if (intro != null) {
			holder.tweet_authorname.setText(intro.getAuthorName());
			holder.tweet_title.setText(intro.getTitle());
			holder.tweet_pubtime.setText(intro.getPubtime());
			holder.tweet_summary.setText(intro.getSummary());
		} else
			Log.d("SelfAdatper", "I am here");
		return view;
	}

	private class ViewHolder {
		CircleImageView tweet_authorface;
		TextView tweet_authorname;
		TextView tweet_title;
		TextView tweet_summary;
		TextView tweet_pubtime;
	}
}
