/*
 * Shows a detail page for one web address inside a pull-to-refresh WebView under a top bar.
 * processLogic reads the "web_url" extra, configures the WebView in settingWebView and loads it.
 * The page stays invisible, with network images blocked, until the WebViewClient's finish callback
 * reveals it and hides the progress bar. Page scripts can push a description string and a JSON
 * parameter object into fields through the "injs" bridge. When a result for request code 1 arrives
 * with RESULT_OK, the page is reloaded, and once it finishes its goReview1() script is run. Back,
 * from the top bar or the key, walks the web history before closing.
 */
package com.solroria.view.main.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.other.model.WebViewDaJiaParam;
import com.solroria.view.other.model.WebViewUserAgent;
import com.solroria.view.other.util.FileUtil;
import com.solroria.view.other.view.webview.PullToRefreshBase;
import com.solroria.view.other.view.webview.PullToRefreshWebView;
import com.solroria.view.other.view.webview.manager.def.DefaultInJavaScript;
import com.solroria.view.other.view.webview.util.DefaultWebChromeClient;
import com.solroria.view.other.view.webview.util.DefaultWebViewClient;
import com.google.gson.Gson;
import com.zenlevio.als.R;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class SpeciyDetailActivity extends BaseTopActivity {
	private Intent mIntent;
	private PullToRefreshWebView pullWebView;
	private WebView web_wv;
	private View web_error;
	private ProgressBar web_pb;
	private ValueCallback<Uri> mUploadMessage; // 上传文件
	/**
	 * Set on each createCameraIntent call to the file given to the camera as its output target, so
	 * it refers to the most recent capture request.
	 */
	private File fileChoose; // 拍照时存储临时文件
	private String webUrl;
	private String webTitle;
	private String webDesc;
	private WebViewDaJiaParam webParam;
	/**
	 * Set only after a successful request-code-1 result and cleared by the next page finish, so
	 * goReview1() runs once per returned result.
	 */
	private boolean goReview=false; // 是否做评价操作
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
				default:
					super.handleMessage(msg);
					break;
			}
		};
	};

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_speciy_detail);
	}

	@Override
	protected void findView() {
		topbarView.setTitle("指数详情");
		topbarView.setLeftImage(R.drawable.button_back);
		
		pullWebView = (PullToRefreshWebView)findViewById(R.id.web_wv);
		// Pulling stays off here until processLogic switches the mode to PULL_FROM_START.
		pullWebView.setMode(PullToRefreshBase.Mode.DISABLED);
		web_wv = pullWebView.getRefreshableView();
		web_error = findViewById(R.id.web_error);
		web_pb = (ProgressBar)findViewById(R.id.web_pb);
		// Hidden until onPageFinished makes it visible, so a half-loaded page is not shown.
		web_wv.setVisibility(View.INVISIBLE);
		
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hiddenZoomControls(WebSettings webSettings) {
		webSettings.setDisplayZoomControls(false); // 隐藏webview缩放按钮
	}
	
	private void settingWebView() {
		WebSettings webSettings = web_wv.getSettings();
		webSettings.setSupportMultipleWindows(false); // 不允许弹多页
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(true); // 缩放按钮出现
		// setDisplayZoomControls exists only from API 11, so the call sits in a separate method
		// behind this check; pinch zoom stays on while the on-screen buttons are hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 3.0以上隐藏缩放按钮
			hiddenZoomControls(webSettings);
		}
		// onPageFinished turns this back off, so images load only after the page itself has
		// finished.
		webSettings.setBlockNetworkImage(true); // 开始时不显示图片，防止在读取过程中出现空白图片
		webSettings.setUseWideViewPort(true); // 自适应屏幕

		webSettings.setJavaScriptEnabled(true); // 网页支持js
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		webSettings.setAllowFileAccess(false); // 启用或禁止WebView访问文件数据

		webSettings.setAppCacheEnabled(true); // 设置缓存

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置是否缓存

		webSettings.setSaveFormData(false); // 保存webview中输入框的用户数据

		webSettings.setDomStorageEnabled(true); // 启用或禁用在WebView中使用HTML5
												// DOM储存API功能

		webSettings.setGeolocationEnabled(true); // 启用或禁用的WebView的地理位置API

		webSettings.setDefaultTextEncodingName("utf-8"); // 设置文本编码

		webSettings.setDatabaseEnabled(true);

		// Concatenation uses WebViewUserAgent's string form, so pages see the platform agent with
		// that text appended to the end.
		String ua = webSettings.getUserAgentString() + (new WebViewUserAgent(mContext));
		webSettings.setUserAgentString(ua);

		web_wv.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// The download address is handed to whichever activity views that URI, then the
				// WebView goes back one history entry; if no activity can handle the URI,
				// startActivity throws ActivityNotFoundException.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				web_wv.goBack();
			}
		});

		@SuppressWarnings({ "rawtypes", "unchecked" })
		DefaultInJavaScript inJs = new DefaultInJavaScript() {

			@Override
			@JavascriptInterface
			public void getWebDesc(String content) {
				webDesc = content;
			};
			
			@Override
			@JavascriptInterface
			public void getWebParam(String json) {
				if (json != null) {
					Gson gson = new Gson();
					webParam = gson.fromJson(json, WebViewDaJiaParam.class);
				}
			};

		};

		// Page scripts reach the bridge under the name injs; on API 17 and later only methods
		// annotated @JavascriptInterface are exposed.
		web_wv.addJavascriptInterface(inJs, "injs"); // H5访问方式

		// Built with webUrl, so processLogic must read the intent extra before calling
		// settingWebView.
		DefaultWebViewClient webClient = new DefaultWebViewClient(web_wv, webUrl, false, new DefaultWebViewClient.IWebClientListener() {
			@Override
			public void onPageStarted(String url) {
				
			}

			@Override
			public void onPageFinished() {
				// Undoes the image block set at the start of settingWebView, then ends the refresh
				// state and swaps the progress bar for the page.
				webSettings.setBlockNetworkImage(false);
				pullWebView.onRefreshComplete();
				web_wv.setVisibility(View.VISIBLE);
				web_pb.setVisibility(View.GONE);
				// goReview1() is a script function the loaded page has to define; the flag is
				// cleared so later navigations do not call it again.
				if (goReview){ // 评价完成
					web_wv.loadUrl("javascript:goReview1();");
					goReview=false;
				}
			}

			@Override
			public void onOpenUrlWithNewTab(String url) {
				
			}
		}, web_error, mContext);

		web_wv.setWebViewClient(webClient); // 重写 WebViewClient

		web_wv.setWebChromeClient(new DefaultWebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
			}

			@Override
			public Intent createCameraIntent() {
				// The camera writes the full-size photo to the URI given as EXTRA_OUTPUT, and a
				// fresh file name is generated on each call.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				fileChoose = FileUtil.findOpenFile(FileUtil.createPictureName());
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileChoose));
				return intent;
			}

			@Override
			public void chooseFile(ValueCallback<Uri> uploadMsg, Intent restoreIntent) {
			}
		});

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			// Same rule as the hardware back key in onKeyDown: leave the activity only when no web
			// history remains.
			if (web_wv.canGoBack()) {
				web_wv.goBack();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	@Override
	protected void processLogic() {
		mIntent = getIntent();
		// May be null when the extra is absent; it is passed unchanged to the client and to
		// loadUrl.
		webUrl = mIntent.getStringExtra("web_url");
		
		// The mode was DISABLED in findView; it is switched on here before onRefreshing2, and
		// onPageFinished calls onRefreshComplete to end it.
		pullWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullWebView.onRefreshing2();
		
		settingWebView();
		web_wv.loadUrl(webUrl);
	}

	@Override
	protected void onResume() {
		// Forwarding lifecycle events lets the WebView pause and resume work such as animations
		// and geolocation together with the activity.
		web_wv.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		web_wv.onPause();
		super.onPause();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (web_wv.canGoBack()) {
				web_wv.goBack();
			} else {
				finish();
            }
            // Returning true consumes the back key in both branches so the default handling does
            // not also act on it.
            return true;// 已处理
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void confirmBack() {
		showConfirmPrompt("提示", "确定放弃本次编辑的内容？", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
	}

	/** 评价返回后刷新页面 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 1: // 咨询端评价医生返回
			// reload() runs first and the flag is set in the same call, before the reloaded page
			// can report finishing on the UI thread; if reload throws, the flag stays false.
			if(resultCode==RESULT_OK){
				try{
					web_wv.reload(); // 更新当前页面，证明评价已经成功
					goReview=true;
				}catch(Exception e){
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
		if (web_wv != null) {
			// The null check covers destruction before findView assigned the view.
			destroyWebView(web_wv);
			System.gc();
		}
		super.onDestroy();
	}
	
	private void destroyWebView(WebView wv) {
		try {
			// Loading is stopped and content, history and caches are cleared before destroy(),
			// after which the view must not be used; any exception is only printed so onDestroy
			// still reaches super.
			wv.stopLoading();
			wv.clearFormData();
			wv.clearAnimation();
			wv.clearDisappearingChildren();
			wv.clearView();
			wv.clearHistory();
			wv.destroyDrawingCache();
			wv.freeMemory();
			wv.destroy();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
