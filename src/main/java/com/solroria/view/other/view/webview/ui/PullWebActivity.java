/*
 * Displays one web page in a pull-to-refresh WebView inside the app's top-bar activity. findView
 * binds the views and keeps the WebView invisible. processLogic then reads the URL, title and
 * category from the Intent, configures the WebView and loads the URL, so findView must already
 * have run. The page stays hidden behind a progress bar until the client reports onPageFinished,
 * which ends the refresh indicator and swaps the two. Back presses from the top bar or the
 * hardware key walk the WebView history before finishing, and onDestroy tears the WebView down.
 */
package com.solroria.view.other.view.webview.ui;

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

public class PullWebActivity extends BaseTopActivity
{
	private PullToRefreshWebView pullWebView;
	private WebView web_wv;
	private View web_error;
	private ProgressBar web_pb;
	private ValueCallback<Uri> mUploadMessage;
	private File fileChoose;// 拍照输出的文件
	private String webDesc;
	private String webTitle;
	private Intent mIntent;
	private String webUrl;
	private String mTitle;
	private String tagName;
	private int category;
	private String personJS;
	private WebViewDaJiaParam webParam;
	
	/**
	 * Only the default branch exists, so every message goes to the base Handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				
				default:
					super.handleMessage(msg);
					break;
			}
		}
	};
	
	@Override
	protected void loadLayout()
	{
		setContentView(R.layout.activity_pullweb);
	}
	
	@Override
	protected void findView()
	{
		topbarView.setLeftImage(R.drawable.button_back);
		pullWebView = (PullToRefreshWebView)findViewById(R.id.web_wv);
		// Pulling stays disabled until processLogic switches the mode to PULL_FROM_START.
		pullWebView.setMode(PullToRefreshBase.Mode.DISABLED);
		web_wv = pullWebView.getRefreshableView();
		web_error = findViewById(R.id.web_error);
		web_pb = (ProgressBar)findViewById(R.id.web_pb);
		// Invisible rather than gone, so the WebView keeps its place in the layout while the first
		// page loads behind the progress bar.
		web_wv.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * setDisplayZoomControls only exists from API 11, so it sits in its own method and the caller
	 * checks SDK_INT before calling it; pinch zoom stays on while the on-screen buttons are
	 * hidden.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hiddenZoomControls(WebSettings webSettings)
	{
		webSettings.setDisplayZoomControls(false);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void settingWebView()
	{
		WebSettings webSettings = web_wv.getSettings();
		// 不支持多窗口
		webSettings.setSupportMultipleWindows(false);
		// 设置是否支持缩放
		webSettings.setSupportZoom(true);
		// 设置是否出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		// 11及以上的版本隐藏缩放控件
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			hiddenZoomControls(webSettings);
		}
		// 允许加载网络图片
		webSettings.setBlockNetworkImage(false);
		// 支持viewport
		webSettings.setUseWideViewPort(true);
		// 启用JavaScript
		webSettings.setJavaScriptEnabled(true);
		// 允许JavaScript自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置布局算法
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// 设置可以访问文件
		webSettings.setAllowFileAccess(true);
		// 支持缓存
		webSettings.setAppCacheEnabled(true);
		// 不使用缓存加载
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 不保存表单数据
		webSettings.setSaveFormData(false);
		// 支持DOM storage API
		webSettings.setDomStorageEnabled(true);
		// 允许启用地理定位
		webSettings.setGeolocationEnabled(true);
		// 设置默认文本编码
		webSettings.setDefaultTextEncodingName("utf-8");
		// 启用数据库存储
		webSettings.setDatabaseEnabled(true);
		// 追加自定义userAgent
		webSettings.setUserAgentString(webSettings.getUserAgentString()
			+ new WebViewUserAgent(mContext));
		// Each download is handed to whichever app handles ACTION_VIEW for its URL, and then the
		// WebView steps back from the page that triggered it.
		web_wv.setDownloadListener(new DownloadListener()
		{
			
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
				String mimetype, long contentLength)
			{
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				web_wv.goBack();
			}
		});
		// 加入JavaScript接口支持
		web_wv.addJavascriptInterface(new DefaultInJavaScript()
		{
			
			// Exposed to page script as injs; bridge calls arrive off the UI thread and only store
			// the page summary and parameters in fields.
			@Override
			@JavascriptInterface
			public void getWebDesc(String summary)
			{
				webDesc = summary;
			}
			
			@Override
			@JavascriptInterface
			public void getWebParam(String webParamJson)
			{
				// A null payload leaves any previously parsed webParam in place; otherwise the
				// JSON is mapped onto WebViewDaJiaParam.
				if (webParamJson != null)
				{
					Gson gson = new Gson();
					webParam = gson.fromJson(webParamJson, WebViewDaJiaParam.class);
				}
			}
		}, "injs");
		// Reads webUrl, so processLogic must take it from the Intent before calling
		// settingWebView.
		web_wv.setWebViewClient(new DefaultWebViewClient(web_wv, webUrl, false,
			new DefaultWebViewClient.IWebClientListener()
			{
				
				@Override
				public void onPageStarted(String url)
				{
					
				}
				
				@Override
				public void onPageFinished()
				{
					// Ends the refreshing state started in processLogic and reveals the page that
					// was loaded while invisible.
					pullWebView.onRefreshComplete();
					// 显示webview,隐藏加载进度条
					web_wv.setVisibility(View.VISIBLE);
					web_pb.setVisibility(View.GONE);
				}
				
				@Override
				public void onOpenUrlWithNewTab(String url)
				{
				}
			}, web_error, mContext));
		
		web_wv.setWebChromeClient(new DefaultWebChromeClient()
		{
			
			@Override
			public void onReceivedTitle(WebView view, String title)
			{
			}
			
			@Override
			public void chooseFile(ValueCallback<Uri> uploadMsg, Intent intent)
			{
			}
			
			/** 创建拍照的Intent */
			@Override
			public Intent createCameraIntent()
			{
				// The output file is chosen before the camera starts and kept in fileChoose;
				// EXTRA_OUTPUT asks the camera app to write the photo there.
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				fileChoose = FileUtil
					.findOpenFile(FileUtil.createPictureName());
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileChoose));
				return cameraIntent;
			}
		});
	}
	
	@Override
	protected void setListener()
	{
		topbarView.setLeftClickListener(this);
	}
	
	@Override
	public void onClickEvent(View view)
	{
		switch (view.getId())
		{
			case R.id.topbar_left: //返回按钮
				// Goes back one history entry when possible and otherwise leaves the activity,
				// matching the hardware back key.
				if (web_wv.canGoBack())
				{
					web_wv.goBack();
				}
				else
				{
					finish();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void processLogic()
	{
		mIntent = getIntent();
		// category defaults to -1 when the extra is missing, and setTagName receives its string
		// form, e.g. "-1".
		category = mIntent.getIntExtra("category", -1);
		webUrl = mIntent.getStringExtra("web_url");
		mTitle = mIntent.getStringExtra("title");
		setTagName(String.valueOf(category));
		tagName = mIntent.getStringExtra("tagName");
		// Re-enables pulling and enters the refreshing state, which onPageFinished clears through
		// onRefreshComplete.
		pullWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullWebView.onRefreshing2();
		// Settings, clients and the script bridge are installed before loadUrl, so they apply to
		// the first page.
		settingWebView();
		topbarView.setTitle(mTitle);
		web_wv.loadUrl(webUrl);
	}
	
	@Override
	protected void onResume()
	{
		// Forwards the activity lifecycle, so the WebView pauses and resumes along with the
		// activity.
		web_wv.onResume();
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		web_wv.onPause();
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed and returns true, so the default activity back handling never
		// runs; other keys fall through to the base class.
		boolean flag = false;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK: // 返回键
				if (web_wv.canGoBack())
				{
					web_wv.goBack();
				}
				else
				{
					finish();
				}
				flag = true;
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
		}
		return flag;
	}
	
	private void confirmBack()
	{
		// Cancel only dismisses the dialog; confirm dismisses it and finishes the activity.
		showConfirmPrompt("提示", "确定放弃本次编辑的内容？", "取消", new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
			
		}, "确定", new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				finish();
			}
			
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		
	}
	
	public String getTagName()
	{
		// Returns the category extra as text, e.g. "-1" when it is absent, rather than the tagName
		// field.
		return String.valueOf(category);
	}
	
	@Override
	protected void onDestroy()
	{
		if (web_wv != null)
		{
			destroyWebView(web_wv);
			System.gc();
		}
		super.onDestroy();
	}
	
	private void destroyWebView(WebView wv)
	{
		try
		{
			// Loading is stopped and state is cleared before destroy, which comes last because the
			// WebView must not be used afterwards; any exception is only printed.
			wv.stopLoading();
			wv.clearFormData();
			wv.clearAnimation();
			wv.clearDisappearingChildren();
			wv.clearView();
			wv.clearHistory();
			wv.destroyDrawingCache();
			wv.freeMemory();
			wv.destroy();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
}
