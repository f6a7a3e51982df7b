/*
 * Shows a fixed list of placeholder rows in a ListView. All the work happens in loadLayout, which
 * builds fourteen MyMsgList entries, the label Grid_13 appearing twice, and passes them to
 * SelfAdapter. The other lifecycle hooks are empty.
 */
package com.solroria.view.me.ui;

import android.view.View;
import android.widget.ListView;

import com.solroria.view.framework.activity.BaseTopActivity;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.List;

public class PersonDetailActivity extends BaseTopActivity{
	private List<MyMsgList> mylist;
	private SelfAdapter gridadapter;
	private ListView mylistview;
	

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_person_msglist);
		// The views are looked up right after setContentView because findView does nothing in this
		// class.
		mylistview = (ListView) findViewById(R.id.person_msglist);
		gridadapter = new SelfAdapter(this);
		mylist=new ArrayList<MyMsgList>();
		mylist.add(new MyMsgList("Grid_1"));
		mylist.add(new MyMsgList("Grid_2"));
		mylist.add(new MyMsgList("Grid_3"));
		mylist.add(new MyMsgList("Grid_4"));
		mylist.add(new MyMsgList("Grid_5"));
		mylist.add(new MyMsgList("Grid_6"));
		mylist.add(new MyMsgList("Grid_7"));
		mylist.add(new MyMsgList("Grid_8"));
		mylist.add(new MyMsgList("Grid_9"));
		mylist.add(new MyMsgList("Grid_10"));
		mylist.add(new MyMsgList("Grid_11"));
		mylist.add(new MyMsgList("Grid_12"));
		mylist.add(new MyMsgList("Grid_13"));
		mylist.add(new MyMsgList("Grid_13"));
		// The list is fully built before setList, so the adapter gets all fourteen rows before it
		// is attached.
		gridadapter.setList(mylist);
		mylistview.setAdapter(gridadapter);
	}

	@Override
	protected void findView() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void onClickEvent(View v) {

	}

	@Override
	protected void processLogic() {

	}

}
