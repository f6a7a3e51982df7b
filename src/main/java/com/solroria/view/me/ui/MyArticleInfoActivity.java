/*
 * Reuses the health info list screen but fills it with the user's own knowledge items, requesting
 * page 1 with type 0 when the screen starts. Each successful page is appended to the inherited
 * infoList. The adapter is then notified, the list's refresh is stopped, and basepage records the
 * list and the page number.
 */
package com.solroria.view.me.ui;

import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.model.page.BasePage;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.health.ui.HealthInfoListActivity;
import com.solroria.view.other.Constants;

import java.util.ArrayList;
import java.util.List;

public class MyArticleInfoActivity extends HealthInfoListActivity {

	private BasePage basepage = new BasePage<MKnowledge>();

	@Override
	protected void findView() {
		super.findView();
		// basepage starts at selection 0 with an empty list, before any page has loaded.
		basepage.setCurrentSelection(0);
		basepage.setList(new ArrayList<MKnowledge>());
	}

	@Override
	protected void processLogic() {
		loadMyKnowledge(1, 0);
	}

	/**
	 * 加载我的资讯列表
	 * 
	 * @param page
	 * @param type
	 *            为2时先清空列表
	 */
	private void loadMyKnowledge(final int page, final int type) {
		service.getMyKnowledgeList(page, Constants.PAGE_SIZE_20,
				new DefaultDataCallbackHandler<Void, Void, List<MKnowledge>>(
						errorHandler) {
					@Override
					public void onSuccess(List<MKnowledge> result) {
						// Type 2 clears the list before the page is added. Other types append, and
						// a null result adds nothing but still refreshes the view and updates
						// basepage.
						if (type == 2) {
							infoList.clear();
						}
						if (result != null) {
							infoList.addAll(result);
						}
						adapter.notifyDataSetChanged();
						info_list_lv.stopRefresh();
						// basepage keeps a reference to infoList itself, so later clears and
						// additions show through it.
						basepage.setList(infoList);
						basepage.setCurrentPage(page);
						super.onSuccess(result);
					}

					@Override
					public void onHandleFinal() {
						super.onHandleFinal();
					}

					@Override
					public void onError(AppException ex) {
						super.onError(ex);
					}
				});
	}
}
