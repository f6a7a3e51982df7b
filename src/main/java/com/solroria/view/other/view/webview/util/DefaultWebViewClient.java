/*
 * Decides whether a link loads in this WebView or goes to the listener as a new tab, shows an
 * error view when a load fails with no network, and controls when the WebView is visible. webUrl
 * holds the URL of the last finished page and is the base for that decision: a link equal to it,
 * or to it plus "/", loads in place. isNotOverride starts true and turns false the first time
 * shouldOverrideUrlLoading runs, so the onPageStarted fallback can act only before that. The retry
 * button inside the error view sends taps to onClick, which hides both views and reloads;
 * onPageFinished shows the WebView again.
 */
package com.solroria.view.other.view.webview.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.solroria.view.other.util.NetUtil;
import com.zenlevio.als.R;

public class DefaultWebViewClient extends WebViewClient implements View.OnClickListener {
	private String webUrl;
	private WebView webview;
	private boolean needNewTab;
	private IWebClientListener listener;
	private View webError;
	private Context context;
	private Button retry;
	/**
	 * Stays true until the platform first calls shouldOverrideUrlLoading and is never set back to
	 * true.
	 */
	private boolean isNotOverride = true;

	public DefaultWebViewClient() {
	}

	public DefaultWebViewClient(String webUrl, boolean needNewTab, IWebClientListener listener, Context context) {
		this(null, webUrl, needNewTab, listener, null, context);
	}

	public DefaultWebViewClient(String webUrl, View webError, Context context) {
		this(null, webUrl, webError, context);
	}

	public DefaultWebViewClient(WebView webview, String webUrl, View webError, Context context) {
		this(webview, webUrl, false, null, webError, context);
	}

	public DefaultWebViewClient(WebView webview, IWebClientListener listener, View webError, Context context) {
		this(webview, null, false, listener, webError, context);
	}

	/**
	 * When webError is given it must contain a Button with id button_try_again; this client
	 * becomes that button's click listener.
	 */
	public DefaultWebViewClient(WebView webview, String webUrl, boolean needNewTab, IWebClientListener listener,
			View webError, Context context) {
		this.webview = webview;
		this.webUrl = webUrl;
		this.needNewTab = needNewTab;
		this.listener = listener;
		this.webError = webError;
		this.context = context;
		if (null != webError) {
			retry = (Button) webError.findViewById(R.id.button_try_again);
			retry.setOnClickListener(this);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Once this hook has run, onPageStarted no longer applies its own new-tab check.
		isNotOverride = false;
		boolean result;
		/*
		 * 判断条件为 !(webUrl == null || webUrl.equals(url) || (webUrl + "/").equals(url))，
		 * 满足时通过新标签打开链接
		 */
		if (null != webUrl && !webUrl.equals(url) && !(webUrl + "/").equals(url) && null != view.getHitTestResult()
				&& needNewTab && !("MI 3".equals(Build.MODEL) && view.getHitTestResult().getType() == WebView.HitTestResult.UNKNOWN_TYPE)) {
			listener.onOpenUrlWithNewTab(url);
			result = true;
		} else {
			// The default result lets the WebView load the URL itself.
			result = super.shouldOverrideUrlLoading(view, url);
		}
		return result;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The error view appears only when NetUtil reports no network; other load errors leave it
		// as it was.
		if (!NetUtil.hasNetwork(context) && null != webError) {
			webError.setVisibility(View.VISIBLE);
		}
		if (null != webview) {
			// The WebView is shown again here because onClick hides it before reloading.
			webview.setVisibility(View.VISIBLE);
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onClick(View v) {
		// Retry does nothing when no WebView was passed in; otherwise both views are hidden until
		// the reload finishes or fails.
		if (null != webview) {
			if (null != webError) {
				webError.setVisibility(View.GONE);
			}
			webview.setVisibility(View.GONE);
			webview.reload();
		}

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		/*
		 * 判断条件为 API 10 且 shouldOverrideUrlLoading 未被调用过，
		 * 且 !(webUrl == null || webUrl.equals(url) || (webUrl + "/").equals(url))，
		 * 满足时通过新标签打开链接并停止当前加载
		 */
		if (isNotOverride && Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1 && null != webUrl && !webUrl.equals(url)
				&& !(webUrl + "/").equals(url) && null != view.getHitTestResult() && needNewTab) {
			// In this branch listener.onPageStarted is not called, and stopLoading halts the page
			// already being loaded in place.
			listener.onOpenUrlWithNewTab(url);
			view.stopLoading();
		} else {
			if (null != listener) {
				listener.onPageStarted(url);
			}
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (null != webview) {
			webview.setVisibility(View.VISIBLE);
		}
		if (null != listener) {
			listener.onPageFinished();
		}
		// Later link checks compare against the page that actually finished loading, including any
		// redirect target.
		webUrl = url;
		super.onPageFinished(view, url);
	}

	public interface IWebClientListener {
		public void onOpenUrlWithNewTab(String url);

		public void onPageStarted(String url);

		public void onPageFinished();
	}
}
