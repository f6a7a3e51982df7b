/*
 * Manages a bottom tab bar and shows one fragment at a time in frame_content, with each tab view
 * using its fragment index as its view id. addFragment registers an index with an empty slot and
 * inflates its tab. switchFragment creates that fragment on first selection, shows it, hides the
 * others, then calls chgSelect to restyle the tabs. The fragments map and currentFragmentIndex are
 * shared by these methods; switchFragment does nothing until addFragment has run once.
 * switchCommunity discards every created fragment and starts again from the app tab.
 */
package com.solroria.view.framework.activity;

import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solroria.view.framework.fragment.BaseFragment;
import com.solroria.view.main.util.FragmentIndex;
import com.zenlevio.als.R;

public abstract class MainTabActivity extends BaseTopActivity {
	/**
	 * Keyed by fragment index; a null value means the tab exists but its fragment has not been
	 * created yet.
	 */
	private SparseArray<BaseFragment> fragments;
	/**
	 * Stays -1 until the first switchFragment call completes.
	 */
	private int currentFragmentIndex = -1; // 当前选中的index项
	
	public void addFragment(int fragmentIndex) {
		if (fragments == null) {
			fragments = new SparseArray<BaseFragment>();
		}
		
		bottomRL.setVisibility(View.VISIBLE);
		// append is fastest when indices arrive in ascending order, but it also accepts other
		// orders.
		fragments.append(fragmentIndex, null);
		
		// With bottomRL as root, the tab is attached to bottomRL and bottomRL itself is returned.
		// Earlier tabs already had their id replaced, so the lookup below finds the tab just
		// inflated.
		View view_tabhost = View.inflate(mContext, R.layout.view_tabhost, bottomRL);
		RelativeLayout tab_host = (RelativeLayout)view_tabhost.findViewById(R.id.tab_host);
		// Using the fragment index as the id lets the click handler, chgSelect and
		// setNotificationParent map a tab view back to its fragment.
		tab_host.setId(fragmentIndex);
		tab_host.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchFragment(v.getId());
			}
		});
	}
	
	public void switchFragment(int fragmentIndex) {
		if (fragments == null) {
			return;
		}

		// Tapping the current tab again only refreshes its fragment and builds no transaction.
		if (currentFragmentIndex == fragmentIndex && fragments.get(fragmentIndex) != null) {
			if (fragments.get(fragmentIndex).isAdded()) {
				fragments.get(fragmentIndex).onRefreshFragment();
			}
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		BaseFragment fragment = null;
		// A fragment is created on its first selection, added hidden, and stored; the loop below
		// then shows it.
		if (fragments.get(fragmentIndex) == null) {
			fragment = FragmentIndex.getFragment(fragmentIndex);
			if (!fragment.isAdded()) {
				ft.add(R.id.frame_content, fragment, fragment.getClass().toString());
				ft.hide(fragment);
				fragments.put(fragmentIndex, fragment);
			}
		} else if (fragments.get(fragmentIndex).isAdded()) {
			// 加载最新纪录
			fragments.get(fragmentIndex).onRefreshFragment();
		}

		// Shows only the fragment whose getFragmentIndex equals the requested index and hides
		// every other created one, so each fragment's own index must match its key.
		int size = fragments.size();
		for (int i = 0; i < size; i ++) {
			BaseFragment fr = fragments.valueAt(i);
			
			if (fr != null) {
				if (fr.getFragmentIndex() == fragmentIndex) {
					ft.show(fr);
				} else {
					ft.hide(fr);
				}
			}
		}
		// Allows the switch even after the activity state has been saved; the change may then be
		// lost on restore.
		ft.commitAllowingStateLoss();
		
		chgSelect(fragmentIndex);
		currentFragmentIndex = fragmentIndex;
	}
	
	public void chgSelect(int position) {
		// Sets each tab's title and icon from its id. The tab matching position gets the selected
		// icon and color_00ace6, and the others get color_666666. Example: position FRAGMENT_ME
		// makes the "我" tab use nav_me_select.
		int c = bottomRL.getChildCount();
		for (int i = 0; i < c; i ++) {
			View view_tabhost = bottomRL.getChildAt(i);
			ImageView navImg = (ImageView)view_tabhost.findViewById(R.id.nav_iv);
			TextView title = (TextView)view_tabhost.findViewById(R.id.title);
			String titleStr = null;
			int imgId = -1;
			switch (view_tabhost.getId()) {
			case FragmentIndex.FRAGMENT_APP:
				titleStr = "指数";
				if (position == view_tabhost.getId()) {
					imgId = R.drawable.nav_app_select;
				} else {
					imgId = R.drawable.nav_app;
				}
				break;
			case FragmentIndex.FRAGMENT_HEALTH:
				titleStr = "知识";
				if (position == view_tabhost.getId()) {
					imgId = R.drawable.nav_health_select;
				} else {
					imgId = R.drawable.nav_health;
				}
				break;
			case FragmentIndex.FRAGMENT_QUESTION:
				titleStr = "社区";
				if (position == view_tabhost.getId()) {
					imgId = R.drawable.nav_question_select;
				} else {
					imgId = R.drawable.nav_question;
				}
				break;
			case FragmentIndex.FRAGMENT_ME:
				titleStr = "我";
				if (position == view_tabhost.getId()) {
					imgId = R.drawable.nav_me_select;
				} else {
					imgId = R.drawable.nav_me;
				}
				break;
			}
			title.setText(titleStr);
			if (position == view_tabhost.getId()) {
				title.setTextColor(getResources().getColor(R.color.color_00ace6));
			} else {
				title.setTextColor(getResources().getColor(R.color.color_666666));
			}
			navImg.setImageDrawable(getResources().getDrawable(imgId));
		}
	}
	
	/**
	 * Same mapping as chgSelect, but it gives every tab the unselected icon and leaves text colors
	 * as they are.
	 */
	public void setTabTitle() {
		int c = bottomRL.getChildCount();
		for (int i = 0; i < c; i ++) {
			View view_tabhost = bottomRL.getChildAt(i);
			ImageView navImg = (ImageView)view_tabhost.findViewById(R.id.nav_iv);
			TextView title = (TextView)view_tabhost.findViewById(R.id.title);
			String titleStr = null;
			int imgId = -1;
			switch (view_tabhost.getId()) {
			case FragmentIndex.FRAGMENT_APP:
				titleStr = "指数";
				imgId = R.drawable.nav_app;
				break;
			case FragmentIndex.FRAGMENT_HEALTH:
				titleStr = "知识";
				imgId = R.drawable.nav_health;
				break;
			case FragmentIndex.FRAGMENT_QUESTION:
				titleStr = "社区";
				imgId = R.drawable.nav_question;
				break;
			case FragmentIndex.FRAGMENT_ME:
				titleStr = "我";
				imgId = R.drawable.nav_me;
				break;
			}
			title.setText(titleStr);
			navImg.setImageDrawable(getResources().getDrawable(imgId));
		}
	}
	
	/**
	 * 社区的切换时，需重新加载数据
	 */
	public void switchCommunity() {
		// Needs addFragment to have run first, because fragments is read without a null check.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		BaseFragment fragment = null;
		
		int size = fragments.size();
		for (int i = 0; i < size; i ++) {
			fragment = fragments.valueAt(i);
			if (fragment != null) {
				ft.remove(fragment);
				
				// Only the value is cleared and the key stays, so the tab remains registered and
				// its fragment is recreated on its next selection.
				fragments.setValueAt(i, null);
			}
		}
		ft.commitAllowingStateLoss();
		// The app slot is now null, so switchFragment builds a fresh app fragment even if the app
		// tab was already current.
		switchFragment(FragmentIndex.FRAGMENT_APP);
	}
	
	/**
	 * 首页消息提示
	 * @param num
	 */
	public void setNotification(String num) {
		
	}
	
	/**
	 * 设置未读会话的可见之
	 * @param visible
	 */
	public void setNotificationParent(int visible) {
		// Finds the tab by its FRAGMENT_HEALTH id, so that tab must already have been added.
		View view_tabhost = bottomRL.findViewById(FragmentIndex.FRAGMENT_HEALTH);
		View chatUnreadll = view_tabhost.findViewById(R.id.unread_ll);
		chatUnreadll.setVisibility(visible);
	}
}
