/*
 * Maps the constants 1 to 4 to a new fragment instance on each call and stamps that fragment with
 * its index; any other value returns null.
 */
package com.solroria.view.main.util;

import com.solroria.view.framework.fragment.BaseFragment;
import com.solroria.view.health.ui.HealthFragment;
import com.solroria.view.main.ui.AppFragment1;
import com.solroria.view.me.ui.PersonFragment;
import com.solroria.view.question.ui.QuestionFragment;

public class FragmentIndex {
	public static final int FRAGMENT_APP = 0x1;
	public static final int FRAGMENT_HEALTH = 0x2;
	public static final int FRAGMENT_QUESTION = 0x3;
	public static final int FRAGMENT_ME = 0x4;
	
	public static BaseFragment getFragment(int index) {
		BaseFragment f = null;
		switch (index) {
		case FragmentIndex.FRAGMENT_APP: 
			f = new AppFragment1();
			break;
		case FragmentIndex.FRAGMENT_HEALTH: 
			f = new HealthFragment();
			break;
		case FragmentIndex.FRAGMENT_QUESTION: {
			f = new QuestionFragment();
			break;
		}
		case FragmentIndex.FRAGMENT_ME: {
			f = new PersonFragment();
			break;
		}
		}
		// The index is only set when a case matched, so an unknown index such as 0 yields null
		// rather than a fragment.
		if (f != null) {
			f.setFragmentIndex(index);
		}
		return f;
	}
}
