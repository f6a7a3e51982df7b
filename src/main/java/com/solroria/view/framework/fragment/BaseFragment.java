/*
 * Base support-library fragment that fixes a setup sequence for screens hosted by an
 * AlsBaseActivity. onCreateView inflates the layout id from getContentView, then onActivityCreated
 * captures the host activity, application, user cache, skin manager, error handler and image
 * loader before calling initData, findView, setListener, processLogic and refreshTheme in that
 * order. Toast, dialog and progress helpers forward to the host activity, and clicks on views
 * using this fragment as listener reach onClickEvent.
 */
package com.solroria.view.framework.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solroria.view.context.GlobalApplication;
import com.solroria.view.framework.activity.AlsBaseActivity;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.handler.ITaskHandler;
import com.solroria.view.framework.skin.SkinManager;
import com.solroria.view.other.util.DialogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Set in onActivityCreated and null before that, which the dialog and progress helpers guard
	 * against.
	 */
	protected AlsBaseActivity mActivity;
	protected Context mContext;
	protected View mView;
	protected GlobalApplication mApplication;
	protected CacheUserData cacheUser;
	protected SkinManager skinManager;
	protected ITaskHandler errorHandler;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions defaultOptions;

	private boolean canLog = true;
	private int fragmentIndex;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The cast requires the host to extend AlsBaseActivity; any other host throws
		// ClassCastException here.
		mActivity = (AlsBaseActivity) getActivity();
		mContext = mActivity;
		imageLoader = ImageLoader.getInstance();
		mApplication = (GlobalApplication) mActivity.getApplication();

		cacheUser = CacheUserData.getInstance(mContext);
		skinManager = SkinManager.getInstance(mContext);
		// Shares the host activity's error handler instance rather than creating one.
		errorHandler = mActivity.errorHandler;

		// The subclass hooks run before defaultOptions is assigned below, so inside them
		// defaultOptions is still null.
		initView(savedInstanceState);

		// Caches in memory and on disk, honours EXIF orientation and decodes with RGB_565, which
		// uses 2 bytes per pixel instead of 4 for ARGB_8888 at the cost of alpha.
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		super.onActivityCreated(savedInstanceState);
	}

	public Context getMContext() {
		return mContext;
	}

	protected abstract void initData(Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(getContentView(), container, false);
		return mView;
	}

	/**
	 * initData runs first, views are looked up before listeners are bound to them, and
	 * refreshTheme runs last so it applies to views already found.
	 */
	private void initView(Bundle savedInstanceState){
		
			initData(savedInstanceState);
			findView();
			setListener();
			processLogic();
			refreshTheme();
	
	}

	/**
	 * Empty hook; BaseTopFragment overrides it to skin its top bar.
	 */
	protected void refreshTheme() {
	}

	@Override
	public void onClick(View v) {
		// Lets subclasses pass this fragment as the listener and handle every click in
		// onClickEvent.
		onClickEvent(v);
	}

	/**
	 * 获得控件资源
	 */
	abstract protected void findView();

	/**
	 * 控件绑定事件
	 */
	abstract protected void setListener();

	/**
	 * 处理其他逻辑
	 */
	abstract protected void processLogic();

	/**
	 * 实现点击事件
	 */
	abstract public void onClickEvent(View v);

	/**
	 * Activity视图资源
	 * 
	 * @return 布局文件ID
	 */
	abstract protected int getContentView();

	protected void showToast(String msg) {
		// Null messages are ignored instead of being passed to the activity.
		if (msg == null) {
			return;
		}
		mActivity.showShortToast(msg);
	}

	public void showImageToast(String msg) {
		if (msg == null) {
			return;
		}
		mActivity.showErrorToast(msg);
	}

	protected void showConfirmPrompt(String title, String message,
			String negativeText, DialogInterface.OnClickListener negativeListener,
			String positiveText, DialogInterface.OnClickListener positiveListener) {
		if (mActivity != null) {
			mActivity.showConfirmPrompt(title, message, negativeText,
					negativeListener, positiveText, positiveListener);
		}
	}

	protected void showProgressLoading(String message, boolean isCancelable) {
		if (mActivity != null) {
			mActivity.progressShow(message, isCancelable);
		}
	}

	public void showAlert(Context ctx, String title, List<String> items,
			DialogUtil.OnDialogItemClickListener alertDo, DialogInterface.OnCancelListener cancelListener) {
		if (mActivity != null) {
			mActivity.showAlert(ctx, title, items, alertDo, cancelListener);
		}
	}

	protected void hideProgressLoading() {
		if (mActivity != null) {
			mActivity.progressHide();
		}
	}

	public View findViewById(int id) {
		// Searches only the view inflated in onCreateView, so calling it earlier throws
		// NullPointerException.
		return mView.findViewById(id);
	}

	@Override
	public void onDestroy() {
		// Hides the host's progress indicator so it does not outlive the fragment.
		hideProgressLoading();
		super.onDestroy();
	}

	public void setCanLog(boolean canLog) {
		this.canLog = canLog;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public String getTagName() {
		// Default has no tag; subclasses may return one.
		return null;
	}

	public boolean goBack() {
		return false;
	}

	public void setFragmentIndex(int index) {
		this.fragmentIndex = index;
	}

	public int getFragmentIndex() {
		return fragmentIndex;
	}

	public void onRefreshFragment() {

	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
