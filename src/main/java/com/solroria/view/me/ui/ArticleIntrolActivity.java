/*
 * Shows a pull-to-refresh MListView backed by a HealthInfoAdapter over a list that starts empty
 * and gets no items here. The refresh and load-more gestures each only show a toast. Tapping an
 * item logs its parent id, view id, position and row id, and shows them in a toast. The list view
 * is looked up in loadLayout, so findView and setListener depend on loadLayout having run first.
 */
package com.solroria.view.me.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.health.adapter.HealthInfoAdapter;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.tools.view.MListView;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleIntrolActivity extends BaseTopActivity  implements AdapterView.OnItemClickListener{
	private MListView mylistview;
	private List<MKnowledge> mylist;
	private HealthInfoAdapter articleAdapter;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_article_defaultlist);
		mylistview=(MListView) this.findViewById(R.id.article_defaultlist);
	}

	@Override
	protected void findView() {
		mylist=new ArrayList<MKnowledge>();
		articleAdapter=new HealthInfoAdapter(this, mylist);
		// The same list object is passed both to the constructor and to setList.
		articleAdapter.setList(mylist);
		mylistview.setAdapter(articleAdapter);
	}

	@Override
	protected void setListener() {
		mylistview.setOnItemClickListener(this);
		// Refresh and load-more each show a toast only; no data is fetched and no items are added.
		mylistview.setXListViewListener(new MListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			
				Toast.makeText(mContext, "refreshing", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoadMore() {
				Toast.makeText(mContext, "loading more", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		   Log.d("p1",String.valueOf(parent.getId()));
		   Log.d("p2",String.valueOf(view.getId()));
		   Log.d("p3",String.valueOf(position));
		   Log.d("p4",String.valueOf(id));
		// The toast joins the four values with slashes. For example, parent 5, view 7, position 2
		// and id 2 give "Item click: /5//7//2/2".
		Toast.makeText(getApplicationContext(), "Item click: /"+parent.getId()+"//"+view.getId()+"//"+position+"/"+id, Toast.LENGTH_LONG).show();
	}
	@Override
	protected void onClickEvent(View paramView) {
		
	}
	
		
	
}
