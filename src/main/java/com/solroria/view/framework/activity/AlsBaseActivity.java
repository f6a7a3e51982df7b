/*
 * Application-wide activity base layered on BaseActivity: it fills shared helpers such as the
 * caches, the skin manager and the image loader, reports resume and pause to the Umeng analytics
 * agent, and offers toast and single-dialog helpers. It also replaces the base re-login dialog
 * with a confirm prompt that exits the app.
 */
package com.solroria.view.framework.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.solroria.view.context.GlobalApplication;
import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.skin.SkinManager;
import com.solroria.view.other.util.DialogUtil;
import com.solroria.view.other.util.ToastUtil;
import com.zenlevio.als.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class AlsBaseActivity extends BaseActivity {

    /** 全局应用类 **/
    protected GlobalApplication mApplication;
    /** 布局加载器 **/
    protected LayoutInflater inflater;
    /** 缓存APP数据类 **/
    protected CacheAppData cacheApp;
    /** 缓存用户的数据类 **/
    protected CacheUserData cacheUser;

    private CommonReceiver authReceiver;
    /** 皮肤管理类 **/
    protected SkinManager skinManager;

    /** 加载图片的工具类 **/
    protected ImageLoader imageLoader;
    /** 默认图片显示配置 **/
    protected DisplayImageOptions defaultOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate because BaseActivity.onCreate
        // immediately runs the subclass setup hooks, which rely on them, for example inflater in
        // BaseTopActivity.setContentView and skinManager in refreshTheme.
        mApplication = (GlobalApplication) getApplication();

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cacheApp = CacheAppData.getInstance(this);
        cacheUser = CacheUserData.getInstance(this);
        skinManager = SkinManager.getInstance(this);

        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, rotated according to their EXIF orientation,
        // and decoded as RGB_565, which uses 2 bytes per pixel instead of 4.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver object exists only between onResume and onPause, which drops it again.
        if (authReceiver == null) {
            authReceiver = new CommonReceiver();
        }
        // Paired with MobclickAgent.onPause so the analytics agent can measure the time spent on
        // each screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        if (authReceiver != null) {
            authReceiver = null;
        }
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Null messages are ignored; mContext is set in BaseActivity.onCreate, so these helpers work
     * only after creation.
     */
    public void showErrorToast(String message) {
        if (message != null) {
            ToastUtil.showImageToast(mContext, message, R.drawable.prompt_error, Toast.LENGTH_SHORT);
        }
    }

    public void showShortToast(String message) {
        if (message != null) {
            ToastUtil.showMessage(mContext, message);
        }
    }

    @Override
    public void showConfirmPrompt(String title, String message, String negStr,
            DialogInterface.OnClickListener negLis, String posStr, DialogInterface.OnClickListener posLis) {
        // Only one alert exists at a time: while one is showing, further calls are dropped, not
        // queued.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = DialogUtil
                    .showAlert(mContext, message, negStr, negLis, posStr, posLis, false);
        }
    }

    public void showAlert(Context context, String title, List<String> items,
            DialogUtil.OnDialogItemClickListener alertDo, DialogInterface.OnCancelListener cancelListener) {
        if (alertDialog == null || !alertDialog.isShowing()) {
            // Same single-dialog guard, here with a list of items and a fixed cancel label.
            alertDialog = DialogUtil.showAlert(mContext, title, items, "取消", alertDo, cancelListener);
        }
    }

    /**
     * 接收登录过时广播
     */
    @Override
    public void receiverAuth() {
        // BaseActivity.errorHandler calls receiverAuth on error e1003, so in subclasses of this
        // class an expired login ends in this prompt, whose only button dismisses it and exits the
        // app with cache clearing.
        showConfirmPrompt("提示", "由于长时间未使用，为了您的账号安全请重新登录。", null, null, "确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mApplication.exitApp(true);
                    }
                });
    }

    protected class CommonReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

}
