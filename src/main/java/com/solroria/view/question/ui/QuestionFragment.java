/*
 * Shows the community question list by loading pages of questions from QuestionService into one
 * list that QuestionInfoAdapter displays. It supports pull-to-refresh, load-more, a back-to-top
 * button and a header banner filled from broadcasts. A refresh restarts at page 1 and replaces the
 * list. Load-more asks for the next page and passes lastDate, the formatted creation time of the
 * last loaded item, as a cursor. basePage records the page and list after each successful load.
 * The receiver is registered in initData and released in onDestroy, and setListener needs the
 * views that findView creates.
 */
package com.solroria.view.question.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.fragment.BaseTopFragment;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.model.page.BasePage;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.DateUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.question.adapter.QuestionInfoAdapter;
import com.solroria.view.question.listener.AskLinstener;
import com.solroria.view.question.model.MQuestion;
import com.solroria.view.question.service.QuestionService;
import com.solroria.view.tools.view.CircleImageView;
import com.solroria.view.tools.view.MListView;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: QuestionFragment
 * @Description: 社区问题列表
 */
public class QuestionFragment extends BaseTopFragment
{
    private static String TAG = QuestionFragment.class.getSimpleName();
    /**
     * The same list instance is shared with the adapter, and it is cleared and appended in place
     * rather than replaced, so notifyDataSetChanged sees every change.
     */
    private List<MQuestion> questionList;
    private String mAccessToken;
    private String mUserID;
    private QuestionInfoAdapter adapter;
    private QuestionService qsService;
    private int curPage = 1;
    private boolean dataLoaded = true;
    /**
     * Threshold on the first visible position for showing the back-to-top button. The header view
     * sits at position 0, so 5 means the header plus four questions have scrolled above the top.
     */
    private int top_number = 5;
    private MListView question_lv;
    //用来保存分页信息和列表数据
    private BasePage basePage;
    private LinearLayout notification_ll;
    private TextView notification_info;
    private CircleImageView nitification_person_logo;
    private MessageReceiver messageReceiver;
    private Integer totalPage;
    private Long totalNumber;
    /**
     * Cursor for load-more: the creation time of the last item that has one in the latest
     * non-empty response, formatted as yyyy-MM-dd HH:mm:ss.
     */
    private String lastDate;
    private ImageView qs_info_buttn_top;

    @Override
    protected int getContentView()
    {
        return R.layout.fragment_question;
    }

    @Override
    protected void initData(final Bundle savedInstanceState)
    {
        mAccessToken = CacheUserData.readToken(mContext);
        mUserID = CacheUserData.readPersonID(mContext);
        basePage = new BasePage();
        basePage.setCurrentSelection(0);
        basePage.setList(null);
        //注册广播接收器
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("notification");
        // Registered on mContext and paired with the unregister in onDestroy, which must use the
        // same context.
        mContext.registerReceiver(messageReceiver, filter);
    }


    @Override
    protected void findView()
    {
        topbarView.setTitle("社区");
        topbarView.setRightImage(R.drawable.icon_write);
        question_lv = (MListView) findViewById(R.id.question_lv);
        // Load-more starts enabled, and each refresh result later switches it on or off by the
        // result size.
        question_lv.setPullLoadEnable(true);
        qsService = ServiceFactory.getQuestionService(mContext);
        questionList = new ArrayList<MQuestion>();
        adapter = new QuestionInfoAdapter(this, questionList);

        View headView = View.inflate(mContext, R.layout.adapter_question_header, null);
        notification_ll = headView.findViewById(R.id.notification_ll);
        nitification_person_logo = headView.findViewById(R.id.nitification_person_logo);
        notification_info = headView.findViewById(R.id.notification_info);
        // The header takes list position 0, so getFirstVisiblePosition and setSelection count it
        // before the first question.
        question_lv.addHeaderView(headView);
        question_lv.setAdapter(adapter);
        qs_info_buttn_top = (ImageView) findViewById(R.id.qs_info_buttn_top);
    }

    @Override
    protected void setListener()
    {
        topbarView.setRightClickListener(new AskLinstener(this));
        notification_ll.setOnClickListener(this);
        qs_info_buttn_top.setOnClickListener(this);

        //listview滚动监听器
        question_lv.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                switch (scrollState)
                {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_IDLE:
                        //滚动停止后根据位置显示或隐藏回到顶部按钮
                        if (question_lv.getFirstVisiblePosition() >= top_number)
                        {
                            qs_info_buttn_top.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            qs_info_buttn_top.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount)
            {
            }
        });
        //listview上拉下拉刷新的监听器
        question_lv.setXListViewListener(new MListView.IXListViewListener()
        {
            @Override
            public void onRefresh()
            {
                Log.i(TAG, "refreshing");
                // Pull-down restarts from page 1 and passes a hint, so the user gets a success
                // toast.
                refreshPubQuestion(1, Constants.LISTVIEW_ACTION_REFRESH, "刷新成功");
            }

            @Override
            public void onLoadMore()
            {
                cacheUser.read(mUserID + "last_pub_question_time", "");

                Log.i(TAG, "loading more");
                // The next page number comes from basePage, which is updated only on success, so a
                // failed load-more asks for the same page again.
                refreshPubQuestion(basePage.getCurrentPage() + 1, Constants.LISTVIEW_ACTION_MORE, "");
            }
        });
    }

    @Override
    public void onClickEvent(View v)
    {
        switch (v.getId())
        {
            case R.id.notification_ll:
                Intent notifyIntent = new Intent(mContext, NotificationActivity.class);
                startActivity(notifyIntent);
                // The banner stays hidden until MessageReceiver gets another notification
                // broadcast.
                notification_ll.setVisibility(View.GONE);
                break;
            case R.id.qs_info_buttn_top:
                // Position 0 is the header. The button is hidden here instead of waiting for the
                // scroll listener's idle check.
                question_lv.setSelection(0);
                qs_info_buttn_top.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        if (messageReceiver != null)
        {
            mContext.unregisterReceiver(messageReceiver);
            // Nulling the field makes a repeated onDestroy skip the unregister, which would
            // otherwise throw IllegalArgumentException for a receiver that is no longer
            // registered.
            messageReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 向服务器请求问题给上端显示
     */
    private void refreshPubQuestion(final int page, final int type, final String hint)
    {
        String time = "";
        if (type == Constants.LISTVIEW_ACTION_REFRESH)
        {
            // A refresh sends a fixed far-future time rather than lastDate, so restarting from
            // page 1 does not depend on the cursor left by earlier loads.
            time = "2100-01-01 00:00:00";
        }
        else
        {
            // Load-more sends the cursor saved by the previous successful load, together with the
            // next page number.
            time = lastDate;
        }
        qsService.getPubQuestionList(time, page,
                Constants.PAGE_SIZE, type + "", new DefaultDataCallbackHandler<Void, Void, List<MQuestion>>(errorHandler)
                {
                    @Override
                    public void onSuccess(List<MQuestion> data)
                    {
                        //如果是刷新，提示刷新成功
                        if (type == Constants.LISTVIEW_ACTION_REFRESH || type == Constants.LISTVIEW_ACTION_INIT)
                        {
                            // The list is cleared only inside onSuccess, so a failed refresh keeps
                            // the old questions on screen.
                            questionList.clear();
                            // Calls with an empty hint, such as the initial load and returns from
                            // other screens, show no toast.
                            if (!StringUtil.isEmpty(hint))
                            {
                                ToastUtil.showMessage(mContext, hint);
                            }
                        }
                        // An empty response turns load-more off. For a refresh this also leaves
                        // the list empty, and the size check below sets the same false value.
                        if (data == null || data.size() == 0)
                        {
                            ToastUtil.showMessage(mContext, "已经到最后了");
                            question_lv.setPullLoadEnable(false);
                        }
                        else
                        {
                            //获取最后一条信息的创建时间，用于上拉加载
                            questionList.addAll(data);
                            // Scans backwards for the last item with a non-empty createTime. With
                            // three items where only the third lacks one, index 2 is skipped and
                            // index 1 sets lastDate. If no item has a time, lastDate keeps its
                            // previous value.
                            for (int i = data.size() - 1; i >= 0; i--)
                            {
                                String createtime = data.get(i).getCreateTime();
                                if (createtime != null && !"".equals(createtime))
                                {
                                    // createTime holds epoch milliseconds as a digit string.
                                    long timestamp = Long.parseLong(createtime);
                                    lastDate = DateUtil
                                            .getDateFormat(new Date(timestamp), "yyyy-MM-dd HH:mm:ss");
                                    Log.i(TAG, "lastdate = " + lastDate);
                                    break;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        question_lv.stopRefresh();
                        //更新basepage
                        basePage.setList(questionList);
                        // Recording the page only here is what lets onLoadMore compute the next
                        // page from the last successful request.
                        basePage.setCurrentPage(page);
                        //刷新后数据不足一页时关闭上拉加载，满一页时重新打开
                        if (type == Constants.LISTVIEW_ACTION_REFRESH || type == Constants.LISTVIEW_ACTION_INIT)
                        {
                            // With a page size of 10, a refresh returning 7 questions turns
                            // load-more off and one returning 10 turns it on. Load-more responses
                            // leave the flag alone unless they are empty.
                            question_lv.setPullLoadEnable(questionList.size() >= Constants.PAGE_SIZE);
                        }
                         super.onSuccess(data);
                    }

                    @Override
                    public void onHandleFinal()
                    {
                         // Both indicators are stopped because the same callback serves refresh
                         // and load-more.
                         question_lv.stopRefresh();
                         question_lv.stopLoadMore();
                         super.onHandleFinal();
                    }

                    @Override
                    public void onError(AppException exceptionInfo)
                    {
                         super.onError(exceptionInfo);
                    }
                });
    }

    //获取其他页面的返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            switch (requestCode)
            {
                // Returning from asking, replying or viewing a question all reload page 1 with an
                // empty hint, so no toast appears.
                case Constants.REQUEST_ASK:
                    refreshPubQuestion(1, Constants.LISTVIEW_ACTION_REFRESH, "");
                    break;
                case Constants.REQUEST_QUESTION_REPLY:
                    Log.i(TAG, "replyed");
                    refreshPubQuestion(1, Constants.LISTVIEW_ACTION_REFRESH, "");
                    break;
                case Constants.REQUEST_QUESTION_DETAIL:
                    refreshPubQuestion(1, Constants.LISTVIEW_ACTION_REFRESH, "");
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void processLogic() {
        // The first load uses the refresh action with no hint. LISTVIEW_ACTION_INIT is handled in
        // onSuccess but is never sent from this class.
        refreshPubQuestion(1, Constants.LISTVIEW_ACTION_REFRESH, "");
    }

    /**
     * Handles the notification broadcast registered in initData and fills the header banner with
     * its message and optional avatar.
     */
    private class MessageReceiver extends BroadcastReceiver
    {


        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("notification".equals(action))
            {
                String message = intent.getStringExtra("notification");
                String headurl = intent.getStringExtra("headurl");
                //如果未显示则显示
                if (View.GONE == notification_ll.getVisibility())
                {
                    notification_ll.setVisibility(View.VISIBLE);
                }
                // Without a head URL, the avatar view keeps whatever image it last showed.
                if (!StringUtil.isBlank(headurl))
                {
                    imageLoader.displayImage(headurl,
                            nitification_person_logo, defaultOptions);
                }
                // This runs even when the message extra is missing. getStringExtra then returns
                // null, and the text view shows empty text.
                notification_info.setText(message);
            }
        }
    }
}
