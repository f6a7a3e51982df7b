/*
 * Shows the hot-topic knowledge list for the topic id passed in the launching intent. It loads the
 * list through HealthService and shows it via HealthInfoAdapter, which wraps infoList. Every load,
 * whether the first or a pull-to-refresh, replaces the whole list, and pull-up paging is turned
 * off. A back-to-top button appears once a scroll settles far enough down.
 */
package com.solroria.view.health.ui;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.health.adapter.HealthInfoAdapter;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.health.service.HealthService;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.tools.view.MListView;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点更多页面
 *
 */
public class HotHealthInfoMoreActivity extends BaseTopActivity
{

    private static final String TAG = HotHealthInfoMoreActivity.class.getSimpleName();

    //ui
    private ImageView info_buttn_top;
    private MListView info_list_lv;

    protected HealthService service;
    protected List<MKnowledge> infoList;
    protected HealthInfoAdapter adapter;

    private String topicId;

    //当页面滚动多少距离  回到顶部按钮出现
    private int top_number = 5;

    private int currentPage = 1;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_hotinfo_list);
        // Read once here and passed unchanged to the first load and to every pull-to-refresh; a
        // missing extra leaves it null.
        topicId = getIntent().getStringExtra("topicId");
        this.service = ServiceFactory.getHealthService(mContext);
        this.infoList = new ArrayList<MKnowledge>();
        // The adapter holds this same infoList instance, which loadHotInfoList clears and refills
        // in place, so the list must not be reassigned; the adapter must also exist before
        // findView attaches it.
        this.adapter = new HealthInfoAdapter(mContext, infoList);
    }

    @Override
    protected void findView() {
        topbarView.setTitle("热点消息");
        topbarView.setLeftImage(R.drawable.button_back);

        info_list_lv = (MListView) findViewById(R.id.info_list_lv);
        info_buttn_top = (ImageView) findViewById(R.id.info_buttn_top);
        info_list_lv.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        topbarView.setLeftClickListener(this);
        info_buttn_top.setOnClickListener(this);
        info_list_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Visibility changes only when scrolling settles, not during touch scrolls
                        // or flings: with top_number at 5, a first visible position of 5 or more
                        // shows the button, and 4 or less hides it.
                        if (info_list_lv.getFirstVisiblePosition() >= top_number)
                        {
                            info_buttn_top.setVisibility(View.VISIBLE);
                        } else
                        {
                            info_buttn_top.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        info_list_lv.setXListViewListener(new MListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                Log.i(TAG, "refreshing...");
                // Refresh reruns the same full load, so it replaces the rows rather than appending
                // to them.
                loadHotInfoList(topicId);
            }

            @Override
            public void onLoadMore() {
                Log.i(TAG, "loading more...");
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.info_buttn_top:
                // Jumps straight to row 0, and hides the button here instead of waiting for the
                // idle check in the scroll listener.
                info_list_lv.setSelection(0);
                info_buttn_top.setVisibility(View.INVISIBLE);
                break;
            case R.id.topbar_left:
                finish();
                break;
        }
    }

    @Override
    protected void processLogic() {
        // Pull-up loading is switched off before the first load, so only this call and
        // pull-to-refresh fetch data.
        info_list_lv.setPullLoadEnable(false);
        loadHotInfoList(topicId);
    }

    /**
     * 请求热点更多列表
     */
    protected void loadHotInfoList(String topicId) {
        service.getHotInfoMoreList(topicId, new DefaultDataCallbackHandler<Void, Void, List<MKnowledge>>(errorHandler) {

            @Override
            public void onSuccess(List<MKnowledge> entitys) {
                // A null result keeps the rows already shown, while an empty list clears them;
                // either way the adapter is notified and the refresh indicator stopped.
                if (entitys != null) {
                    infoList.clear();
                    infoList.addAll(entitys);
                }

                adapter.notifyDataSetChanged();
                info_list_lv.stopRefresh();
                onLoad();
                super.onSuccess(entitys);
            }

            @Override
            public void onHandleFinal() {
                super.onHandleFinal();
            }

            @Override
            public void onError(AppException e) {
                // On failure the current rows stay as they were, and the list indicators are still
                // reset even though no data arrived.
                ToastUtil.showMessage(mContext, "网络异常，请稍后重试");
                onLoad();
                super.onError(e);
            }
        });
    }

    /**
     * 刷新控件状态
     */
    private void onLoad() {
        // Ends both the refresh and the load-more indicators, after success and failure alike.
        info_list_lv.stopRefresh();
        info_list_lv.stopLoadMore();
    }

}
