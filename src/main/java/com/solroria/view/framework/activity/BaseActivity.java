/*
 * Template base for all screens: onCreate registers the activity with the application, removes the
 * title bar, then runs loadLayout, findView, setListener, processLogic and refreshTheme in that
 * order. Clicks go through a final onClick into the abstract onClickEvent. Each instance keeps at
 * most one progress dialog and one alert dialog, both closed in onDestroy, while a static flag
 * limits the re-login dialog to one per process. The shared errorHandler hides progress and maps
 * error codes to a re-login prompt or a toast, and onStop and onStart pass a stop timestamp
 * through the application.
 */
package com.solroria.view.framework.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solroria.view.framework.common.cache.BaseApplication;
import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.common.exception.ErrorCode;
import com.solroria.view.framework.handler.ITaskHandler;
import com.solroria.view.other.util.DensityUtil;
import com.solroria.view.other.util.DialogUtil;
import com.solroria.view.other.util.NetUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.zenlevio.als.R;

import java.util.Date;
import java.util.Map;

/**
 * Activity的基类，自动加载布局
 * 
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /** 上下文 **/
    protected Context mContext;
    /** BaseApplication **/
    protected BaseApplication mBaseApplication;
    /** 进度条 **/
    protected ProgressLoading mProgressLoading = null;
    /** dialog **/
    protected Dialog alertDialog = null;
    /**
     * Static, so it is shared by every activity; it becomes false again only when the re-login
     * dialog is cancelled.
     */
    private static boolean isShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseApplication = (BaseApplication) getApplication();
        // Paired with removeActivity in onDestroy, so the application's list holds activities from
        // creation until destruction.
        mBaseApplication.addActivity(this);
        // Window features must be requested before any content is set, and content is set in
        // loadLayout inside initView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set before initView because the hooks it runs use mContext, for example
        // BaseTopActivity.setContentView.
        mContext = this;
        // Runs the hooks in dependency order: views are found only after the layout exists,
        // listeners attach to found views, logic runs once listeners are in place, and the theme
        // is applied last.
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        /** 加载布局 */
        loadLayout();
        /** 查找控件 */
        findView();
        /** 设置监听 */
        setListener();
        /** 处理逻辑 */
        processLogic();
        /** 刷新主题 **/
        refreshTheme();
    }

    @Override
    public final void onClick(View v) {
        onClickEvent(v);
    }

    /**
     * 刷新主题，子类可重写
     */
    protected void refreshTheme() {
    }

    /**
     * 加载布局文件setContentView
     */
    protected abstract void loadLayout();

    /**
     * 绑定UI控件findViewById
     */
    protected abstract void findView();

    /**
     * 绑定监听setOnClickListener
     */
    protected abstract void setListener();

    /**
     * 处理点击事件
     * 
     * @param v
     */
    protected abstract void onClickEvent(View v);

    /**
     * 处理逻辑操作
     */
    protected abstract void processLogic();

    @Override
    protected void onDestroy() {
        // 关闭两个框
        if (alertDialog != null && alertDialog.isShowing()) {
            // Dialogs are closed before destruction so their windows are not left attached to a
            // finished activity.
            alertDialog.dismiss();
        }
        progressHide();
        super.onDestroy();
        mBaseApplication.removeActivity(this);
    }

    /**
     * 显示进度框
     * 
     * @param message
     */
    public void progressShow(String message) {
        // Defaults to a dialog the back key can cancel.
        progressShow(message, true);
    }

    /**
     * 显示进度框
     * 
     * @param message
     * @param isCancelable :返回键退出
     */
    public void progressShow(String message, boolean isCancelable) {
        // The dialog is created once and reused, so isCancelable takes effect only when no dialog
        // exists yet; after progressHide clears it, the next call builds a new one with the new
        // flag.
        if (mProgressLoading == null) {
            mProgressLoading = ProgressLoading.createDialog(mContext, isCancelable);
        }
        // Nothing is shown for a finishing activity, and a call while the dialog is already
        // visible does not change its message.
        if (!isFinishing() && !mProgressLoading.isShowing()) {
            mProgressLoading.setMessage(message);
            mProgressLoading.show();
        }
    }

    /**
     * 隐藏进度框
     */
    public void progressHide() {
        if (mProgressLoading != null && mProgressLoading.isShowing()) {
            mProgressLoading.dismiss();
            // Cleared only after a visible dialog is dismissed.
            mProgressLoading = null;
        }
    }

    /**
     * 对话框
     * @param title : 标题
     * @param message : 消息
     * @param negStr : 否定按钮文字
     * @param negLis : 否定按钮监听
     * @param posStr : 肯定按钮文字
     * @param posLis : 肯定按钮监听实例
     */
    public void showConfirmPrompt(String title, String message, String negStr,
            DialogInterface.OnClickListener negLis, String posStr, DialogInterface.OnClickListener posLis) {
        // While an alert is showing, new requests are dropped.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = DialogUtil.showAlert(mContext, message, negStr, negLis, posStr, posLis, false);
        }
    }

    /**
     * 处理请求错误的Handler
     */
    public ITaskHandler errorHandler = new ITaskHandler() {

        @Override
        public void handleFinal() {
            // Hides the progress dialog when the task handler is told the task has finished.
            BaseActivity.this.progressHide();
        }

        @Override
        public void handleError(AppException ex) {
            BaseActivity.this.progressHide();
            int ecode = ex.getErrorCode();
            // e1003 leads to receiverAuth, which subclasses may override; e8000 shows its own
            // description; every other code shows the e3000 description.
            if (ecode == ErrorCode.e1003.code()) {
                receiverAuth();
            } else if (ecode == ErrorCode.e8000.code()) {
                ToastUtil.showMessage(mContext, ErrorCode.e8000.desc());
            } else {
                ToastUtil.showMessage(mContext, ErrorCode.e3000.desc());
            }
        }

    };
    /** 是否暂停记录当前Activity信息，false表示不记录，true表示记录 **/
    private boolean canLog = true;
    /** 当前模块 **/
    private String pageID = this.getClass().getSimpleName();
    /** 当前活动名称 **/
    private String tagName = null;
    /** 额外参数 **/
    private Map<String, Object> extend = null;

    public void setCanLog(boolean canLog) {
        this.canLog = canLog;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setExtended(Map<String, Object> extend) {
        this.extend = extend;
    }

    @Override
    protected void onStart() {
        Long pageStopTime = mBaseApplication.getPageStopTime(); // 上一页面停止的时间
        // A positive value is the time recorded by the last onStop; the gap to now is computed
        // here, e.g. a stop at t and a start at t + 3000 gives 3000 ms.
        if (pageStopTime > 0) {
            Date nowDate = new Date(); // 当前时间
            long timePeriod = nowDate.getTime() - pageStopTime; // 时间段
        }
        // Reset so the same stop time is not measured twice.
        mBaseApplication.setPageStopTime(0l); // 恢复默认值
        super.onStart();
    }

    @Override
    protected void onStop() {
        Date stopDate = new Date(); // 当前时间
        // Stores the stop moment in milliseconds since the epoch for the next onStart.
        mBaseApplication.setPageStopTime(stopDate.getTime());
        super.onStop();
    }

    /**
     * 提示用户重新登录
     */
    public void receiverAuth() {
        // The static guard keeps repeated auth failures from stacking login dialogs.
        if (!isShowing) {
            isShowing = true;
            // The dialog uses the application context and is later given the TYPE_SYSTEM_ALERT
            // window type, which such a dialog needs to be shown outside an activity window; the
            // device must allow system alert windows.
            final Dialog dlg = new Dialog(mContext.getApplicationContext(), R.style.fr_Dialog);
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resources resource = mContext.getResources();
            String pkgName = mContext.getPackageName();
            // Layout and view ids are looked up by name at runtime in this app's package instead
            // of through R constants.
            RelativeLayout layout = (RelativeLayout) inflater.inflate(resource.getIdentifier(
                    "fr_activity_login_sample", "layout", pkgName), null);

            TextView message = (TextView) layout.findViewById(resource.getIdentifier("message",
                    "id", pkgName));
            final TextView usernameView = (TextView) layout.findViewById(resource.getIdentifier(
                    "username", "id", pkgName));
            final TextView passwordView = (TextView) layout.findViewById(resource.getIdentifier(
                    "password", "id", pkgName));
            Button login = (Button) layout.findViewById(resource.getIdentifier("login", "id",
                    pkgName));

            message.setText("您长时间未登录，帮您重新登录");
            // The fields are prefilled from the "username" and "password" entries of CacheAppData.
            usernameView.setText(CacheAppData.read(mContext, "username"));
            passwordView.setText(CacheAppData.read(mContext, "password"));

            login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click checks the network first, then that both fields are non-empty,
                    // showing a toast and returning on either failure.
                    if (!NetUtil.checkNet(mContext)) {
                        ToastUtil.showMessage(mContext, "请检查网络");
                        return;
                    }
                    String username = usernameView.getText().toString();
                    String password = passwordView.getText().toString();
                    if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
                        ToastUtil.showMessage(mContext, "用户名或密码不能为空");
                        return;
                    }
                }
            });
            dlg.setContentView(layout);

            Window window = dlg.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Fixed width of 267 dp converted to pixels for the current screen; the height follows
            // the content.
            lp.width = DensityUtil.dip2px(mContext, 267);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Applies the changed layout parameters to the dialog window.
            dlg.onWindowAttributesChanged(lp);
            dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dlg.setCancelable(true);
            dlg.show();
            // The cancel listener is the only place that resets isShowing, allowing a later call
            // to show the dialog again.
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    isShowing = false;
                }
            });
        }
    }

}
