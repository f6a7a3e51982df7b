/*
 * Shows one fixed web page in a WebView: processLogic applies the settings in settingWebView and
 * then loads a hard-coded address. Unlike the detail screen, network images are shown from the
 * start and there is no JavaScript bridge, progress bar or error view. Every link the page follows
 * is loaded back into the same WebView.
 */
package com.solroria.view.main.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solroria.view.framework.activity.BaseActivity;
import com.zenlevio.als.R;

@SuppressLint("SetJavaScriptEnabled")
public class SubscribeActivity extends BaseActivity {
	private WebView subscribe_wv;
	
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_subscribe);
	}

	@Override
	protected void findView() {
		subscribe_wv = (WebView)findViewById(R.id.subscribe_wv);
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void onClickEvent(View v) {
		
	}

	@Override
	protected void processLogic() {
		// Settings and the client are applied before loadUrl so the first page already uses them.
		settingWebView();
		
		subscribe_wv.loadUrl("http://www.baidu.com");
	}
	
	private void settingWebView()
	{
		WebSettings webSettings = subscribe_wv.getSettings();
		webSettings.setSupportMultipleWindows(false); // 不允许弹多页
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(true); // 缩放按钮出现
		// setDisplayZoomControls only exists from API 11, hence the version check around
		// hiddenZoomControls; built-in pinch zoom stays enabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 3.0以上隐藏缩放按钮
			hiddenZoomControls(webSettings);
		}
		webSettings.setBlockNetworkImage(false); // 显示网络图片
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

		subscribe_wv.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 对网页中详细页面操作，如点击网页里的链接，还是在当前的webview里跳转
				// Returning true tells the WebView the load was handled here, so no external app
				// is asked to open the link.
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hiddenZoomControls(WebSettings webSettings) {
		webSettings.setDisplayZoomControls(false); // 隐藏webview缩放按钮
	}
	
	private void destroyWebView(WebView wv) {
		try {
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
