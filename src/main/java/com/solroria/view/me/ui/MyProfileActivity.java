/*
 * Shows a profile page in a WebView and lets the page's script report back. processLogic reads the
 * target URL from the launching Intent's "web_url" extra, then configures the WebView (settings,
 * download handoff, the "saveback" script bridge, page and chrome clients), and then loads the
 * URL. The WebView stays hidden behind a progress bar until the page client reports the first
 * finished load. Page script calls saveSuccess or saveFail on the bridge; success stores the name
 * in the user cache and shows a toast. The back key walks WebView history before closing, and
 * onDestroy tears the WebView down.
 */
package com.solroria.view.me.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.other.model.WebViewDaJiaParam;
import com.solroria.view.other.model.WebViewUserAgent;
import com.solroria.view.other.util.FileUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.other.view.webview.util.DefaultWebChromeClient;
import com.solroria.view.other.view.webview.util.DefaultWebViewClient;
import com.zenlevio.als.R;

import java.io.File;

public class MyProfileActivity extends BaseTopActivity  {

	private static final String TAG = MyProfileActivity.class.getSimpleName();
	private Intent mIntent;
	private String mTitle;
	
	/**
	 * Error view handed to DefaultWebViewClient together with the WebView and URL.
	 */
	private View web_error;
	private ProgressBar web_pb;
	private WebView web_wv;

	private String webUrl;
	private String personJS;
	private String webDesc;
	private RelativeLayout profile_logout_rl;
	private String userName;
	private WebViewDaJiaParam webParam;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 要做的事情
			switch (msg.what) {

			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_my_profile);

	}

	@Override
	protected void findView() {

		topbarView.setLeftImage(R.drawable.button_back);
		web_wv = (WebView) this.findViewById(R.id.web_my_profile_wv);
		web_error = this.findViewById(R.id.web_error);
		web_pb = (ProgressBar) this.findViewById(R.id.web_my_profile_pb);
		// Hidden until onPageFinished makes it visible, so the user sees only the progress bar
		// during the first load.
		web_wv.setVisibility(View.INVISIBLE);
		
		profile_logout_rl = (RelativeLayout) this
				.findViewById(R.id.profile_logout_rl);
	}

	/**
	 * Kept in its own TargetApi method because setDisplayZoomControls needs API 11; it is only
	 * called behind the SDK check in settingWebView.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hiddenZoomControls(WebSettings webSettings) {
		webSettings.setDisplayZoomControls(false);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void settingWebView() {

		WebSettings webSettings = web_wv.getSettings();
		// 设置支持多个窗口
		webSettings.setSupportMultipleWindows(false);
		// 支持缩放
		webSettings.setSupportZoom(true);
		// Built-in zoom enables pinch zoom; on API 11 and above the on-screen zoom buttons are
		// then hidden, leaving only the gesture.
		webSettings.setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			hiddenZoomControls(webSettings);
		}
		// 允许加载网络图片
		webSettings.setBlockNetworkImage(false);
		// 设置自适应屏幕
		webSettings.setUseWideViewPort(true);
		// 启用 JavaScript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
		webSettings.setAppCacheEnabled(true);// 开启应用缓存
		// With LOAD_NO_CACHE, pages are fetched from the network rather than from the HTTP cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 网页缓冲的选择
		webSettings.setSaveFormData(false);// 是否保存表单
		webSettings.setDomStorageEnabled(true); // 开启本地DOM存储
		webSettings.setGeolocationEnabled(true); // 开启定位
		webSettings.setDefaultTextEncodingName("utf-8");// 页面编码方式
		webSettings.setDatabaseEnabled(true);
		// The default agent string is kept, and the app's WebViewUserAgent text is appended to its
		// end.
		webSettings
				.setUserAgentString(webSettings.getUserAgentString()
						+ new WebViewUserAgent(mContext).toString());

		// A download link is handed to whatever app handles ACTION_VIEW for that URL, and the
		// WebView then steps back one history entry.
		web_wv.setDownloadListener(new DownloadListener() {

			// 下载链接交给外部应用处理
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				web_wv.goBack();
			}
		});
		// Page script reaches SaveBack as window.saveback; only its @JavascriptInterface methods
		// are callable from the page.
		web_wv.addJavascriptInterface(new SaveBack(), "saveback");
		// webUrl must already be set here, because the client receives it at construction;
		// processLogic assigns it before calling settingWebView.
		web_wv.setWebViewClient(new DefaultWebViewClient(web_wv, webUrl, false,
				new DefaultWebViewClient.IWebClientListener() {

					@Override
					public void onPageStarted(String url) {

					}

					@Override
					public void onPageFinished() {
						// 隐藏加载界面，显示web界面
						web_wv.setVisibility(View.VISIBLE);
						web_pb.setVisibility(View.GONE);

					}

					@Override
					public void onOpenUrlWithNewTab(String url) {

					}
				}, this.web_error, mContext));
		// Page titles are ignored, so the top bar is not updated from the page.
		web_wv.setWebChromeClient(new DefaultWebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {

			}

			@Override
			public Intent createCameraIntent() {
				// 照相选择
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera output path is kept in fileChoose so the captured picture's file is
				// known after the capture intent returns.
				fileChoose = FileUtil.findOpenFile(FileUtil.createPictureName());
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(fileChoose));
				return cameraIntent;
			}

			@Override
			public void chooseFile(ValueCallback<Uri> uploadMsg, Intent intent) {

			}

		});

	}

	@Override
	protected void setListener() {
		// The top bar's left button and the logout row both route to onClickEvent.
		topbarView.setLeftClickListener(this);
		profile_logout_rl.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_left:
			if (this.web_wv.canGoBack()) {
				this.web_wv.goBack();
			}
			// The result Intent names PersonFragment as its target class and is returned with
			// RESULT_OK before the activity finishes.
			Intent intent = new Intent(mContext, PersonFragment.class);
			setResult((Activity.RESULT_OK), intent);
			finish();
			// 无 break，继续执行下一分支
		case R.id.profile_logout_rl:
			if (this.web_wv.canGoBack()) {
				this.web_wv.goBack();
			}
			Intent intent1 = new Intent(mContext, PersonFragment.class);
			setResult((Activity.RESULT_OK), intent1);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {

		mIntent = getIntent();
		webUrl = mIntent.getStringExtra("web_url");
		mTitle = mIntent.getStringExtra("title");
		userName = mIntent.getStringExtra("userName");
		// Must run after the extras are read and before loadUrl, so the clients, bridge and user
		// agent already apply to the first request.
		settingWebView();
		Log.i(TAG, "webUrl = " + webUrl);
		web_wv.loadUrl(webUrl);

	}

	@Override
	protected void onResume() {
		web_wv.onResume();
		super.onResume();

	}

	@Override
	protected void onPause() {
		web_wv.onPause();
		super.onPause();
	}

	/* 捕捉返回事件按钮 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it goes back one page while history exists, and finishes the
		// activity only when there is none. Every other key goes to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (web_wv.canGoBack()) {
				web_wv.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				finish();// 关闭当前页面
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);// 未处理继续分发按键事件。
	}

	/**
	 * 确认是否放弃编辑
	 */
	private void confirmBack() {
		this.showConfirmPrompt(
				"提示",
				"确定放弃本次编辑的内容？",
				"取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				},
				"确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
	}

	private File fileChoose;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 1 with RESULT_OK reloads the page. Any other code or result is passed
		// straight on to super.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				try {
					this.web_wv.reload(); // 刷新当前页面
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		// The WebView is torn down first, then a garbage collection is requested, and only then
		// does the base class run its own teardown.
		if (web_wv != null) {
			destroyWebView(this.web_wv);
			System.gc();
		}
		super.onDestroy();
	}

	/**
	 * Called from SaveBack.saveSuccess with the name that was just saved.
	 */
	public void exitSuccess(String nickname) {
	}

	/**
	 * All steps share one try block, so an exception in any step skips the remaining ones,
	 * including destroy. destroy comes last because the WebView must not be used after it.
	 */
	private void destroyWebView(WebView wv) {
		try {
			wv.stopLoading();
			wv.clearFormData();
			wv.clearAnimation();
			wv.clearDisappearingChildren();
			wv.clearView();
			wv.clearHistory();
			// 破坏性质的提前销毁
			wv.destroyDrawingCache();
			wv.freeMemory();
			wv.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 保存结果
	 */
	protected final class SaveBack {

		// 保存成功
		@JavascriptInterface
		public void saveSuccess(String username) {

			// The name the page reports is stored as the cached person name, then a success toast
			// is shown, then exitSuccess is called, in that order.
			CacheUserData.keepPersonName(MyProfileActivity.this.mContext,
					username);
			ToastUtil.showMessage(MyProfileActivity.this.mContext, "保存成功");
			MyProfileActivity.this.exitSuccess(username);
		}

		// 保存失败
		@JavascriptInterface
		public void saveFail(String username) {
			// The username argument is not used; only a retry toast is shown.
			ToastUtil.showMessage(MyProfileActivity.this.mContext, "保存失败,请稍后重试");

		}

	}

}
