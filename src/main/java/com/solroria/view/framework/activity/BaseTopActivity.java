/*
 * Wraps each subclass layout in a TopFrameView holding a top bar, a blank-state view, a content
 * area and a bottom area. Because findViewById searches only the content area, subclass views are
 * found in their own layout, while the frame parts are reached through the protected fields.
 * refreshTheme applies the skin to the top bar, and helper methods toggle the blank view.
 */
package com.solroria.view.framework.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solroria.view.tools.view.BlankView;
import com.solroria.view.tools.view.TopFrameView;
import com.solroria.view.tools.view.TopbarView;

import java.util.List;

/**
 * 标题栏Activity类，基类，自动加载布局BaseActivity + 内置标题栏
 * 
 */
public abstract class BaseTopActivity extends AlsBaseActivity {
    /** 标题 **/
    protected TopbarView topbarView;
    /** 无数据显示的布局 **/
    protected BlankView blankView;
    /** 内容布局 **/
    protected RelativeLayout contentRL;
    /** 底部布局 **/
    protected LinearLayout bottomRL;
    /** 内容布局 **/
    protected View contentView;

    @Override
    public void setContentView(int layoutResID) {
        TopFrameView topFrameView = new TopFrameView(mContext);
        topbarView = topFrameView.getTopbarView();
        contentRL = topFrameView.getContentRL();
        blankView = topFrameView.getBlankView();
        bottomRL = topFrameView.getBottomRL();
        contentView = inflater.inflate(layoutResID, contentRL);
        super.setContentView(topFrameView);
    }

    @Override
    public View findViewById(int id) {
        // Searches only the content area, so ids inside the top bar or bottom area are not found
        // this way, and it works only after setContentView has built the frame.
        return contentRL.findViewById(id);
    }

    @Override
    protected void refreshTheme() {
        // 设置背景
        skinManager.setTopbarView(topbarView);
        super.refreshTheme();
    }

    /**
     * 重设显示无数据的界面元素
     */
    public <T> void resetNullNotification(List<T> datas) {
        // A null or empty list shows the blank view; a list with, say, three items hides it.
        if (datas == null || datas.size() == 0) {
            blankView.setVisibility(View.VISIBLE);
        } else {
            blankView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示空白提示信息
     *
     * @param imgId
     * @param msg
     */
    public void showBlank(int imgId, String msg) {
        blankView.setVisibility(View.VISIBLE);
        blankView.setBlankImage(imgId);
        blankView.setBlankText(msg);
    }

    /**
     * 隐藏空白提示信息
     */
    public void hideBlank() {
        blankView.setVisibility(View.GONE);
    }

}
