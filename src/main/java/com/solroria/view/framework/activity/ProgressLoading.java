/*
 * Loading dialog whose layout, style and view ids are looked up by name at runtime with
 * getIdentifier. createDialog builds a new instance and stores the instance, its progress bar and
 * its message view in static fields. setMessage and onWindowFocusChanged use those fields, so they
 * act on the most recently created dialog, whichever instance they are called on.
 */
package com.solroria.view.framework.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 自定义加载中窗体
 * <p />
 * 
 */
public class ProgressLoading extends Dialog {
	/** 声明自定义的Dialog对象 */
	private static ProgressLoading customProgressDialog = null;

	/**
	 * Static, so every instance shares this field and each createDialog call replaces it.
	 */
	private static ProgressBar loading;

	private static TextView tvMsg;

	public ProgressLoading(Context context) {
		super(context);
	}

	public ProgressLoading(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressLoading createDialog(Context context, boolean canCancel) {
		Resources resource = context.getResources();
		String pkgName = context.getPackageName();
		// getIdentifier returns 0 when a name is not found in this package's resources.
		int viewId = resource.getIdentifier("fr_progress_loading", "layout", pkgName);
		int styleId = resource.getIdentifier("CustomProgressDialog", "style", pkgName);

		customProgressDialog = new ProgressLoading(context, styleId);
		customProgressDialog.setContentView(viewId);
		// window属性
		Window mWindow = customProgressDialog.getWindow();
		WindowManager.LayoutParams wl = mWindow.getAttributes();
		wl.gravity = Gravity.CENTER;
		customProgressDialog.setCancelable(canCancel);
		int loadingMsgId = resource.getIdentifier("id_tv_loadingmsg", "id", pkgName);
		tvMsg = (TextView) customProgressDialog.findViewById(loadingMsgId);
		int loadingId = resource.getIdentifier("loading", "id", pkgName);
		loading = (ProgressBar) customProgressDialog.findViewById(loadingId);
		return customProgressDialog;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null || loading == null) {
			return;
		}
		// The bar's background must be an AnimationDrawable. The animation starts only once the
		// window gains focus, when a frame animation can run.
		AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
		if (animationDrawable != null) {
			animationDrawable.start();
		}
	}

	/**
	 * 
	 * [Summary] setTitile 标题
	 * @param strTitle
	 *
	 */
	public void setTitile(String strTitle) {
		
	}

	/**
	 * 
	 * [Summary] setMessage 提示内容
	 * @param strMessage
	 *
	 */
	public void setMessage(String strMessage) {
		// Does nothing before createDialog has run or if the message view was not found.
		if (customProgressDialog == null || tvMsg == null) {
			return;
		}
		tvMsg.setText(strMessage);
	}
}
