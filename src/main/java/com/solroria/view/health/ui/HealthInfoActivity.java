/*
 * Shows a health article in a pull-to-refresh WebView and lets the user like it, share it and
 * comment on it. processLogic reads the page URL, article id, article model and like count from
 * the starting Intent. It then configures the WebView through settingWebView and loads the page,
 * and the page-finished callback reveals the content and hides the progress bar. Liking and
 * commenting need a logged-in user and otherwise open LoginActivity. When the comment screen
 * returns RESULT_OK, the page reloads and the goReview flag makes the next page-finished callback
 * run the page's goReview1 script.
 */
package com.solroria.view.health.ui;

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
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solroria.common.util.Tools;
import com.solroria.view.framework.activity.BaseActivity;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.health.service.HealthService;
import com.solroria.view.login.ui.LoginActivity;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.Constants;
import com.solroria.view.other.model.WebViewDaJiaParam;
import com.solroria.view.other.model.WebViewUserAgent;
import com.solroria.view.other.util.FileUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.other.view.webview.PullToRefreshBase;
import com.solroria.view.other.view.webview.PullToRefreshWebView;
import com.solroria.view.other.view.webview.manager.def.DefaultInJavaScript;
import com.solroria.view.other.view.webview.util.DefaultWebChromeClient;
import com.solroria.view.other.view.webview.util.DefaultWebViewClient;
import com.google.gson.Gson;
import com.zenlevio.als.R;

import java.io.File;

/**
 * 健康资讯Activity
 * 
 * 支持分享和评论功能
 */
public class HealthInfoActivity extends BaseActivity {
	
	private Intent mIntent;
	private RelativeLayout back_rl;
	private WebView web_wv;
	private String webTitle;
	private String webUrl;
	private String webDesc;
	private PullToRefreshWebView pullWebView;
	private View web_error;
	private ProgressBar web_pb;
	private RelativeLayout add_comment_rl;
	private ImageView share_icon;
	/**
	 * Filled by page scripts through the injs bridge's getWebParam; it stays null until the page
	 * passes a non-null JSON string.
	 */
	private WebViewDaJiaParam webParam;
	/**
	 * Set after a successful comment result and cleared by the next onPageFinished, so the
	 * scroll-to-comments script runs once per comment.
	 */
	private boolean goReview = false;
	/**
	 * Local like state for this screen only; it starts false on every launch, whatever count
	 * arrives in the Intent.
	 */
	private boolean hasPraise = false;
	private LinearLayout praise_ll;
	private TextView praise_num;
	private ImageView praise_icon;
	private MKnowledge data;
	private String infoid;
	/**
	 * Kept as text because it arrives as a string extra; each like change parses it, adjusts it by
	 * one and stores the result back as text.
	 */
	private String praisecount;
	private String tagName;
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Target file for the camera capture intent built in createCameraIntent.
	 */
	private File fileChoose;
	
	private String personJS;
	private HealthService healthService;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_health_info);
		healthService = ServiceFactory.getHealthService(mContext);
	}

	@Override
	protected void findView() {
		pullWebView = (PullToRefreshWebView) findViewById(R.id.web_wv);
		// Pulling is disabled here; processLogic later switches to PULL_FROM_START and starts the
		// refresh indicator.
		pullWebView.setMode(PullToRefreshBase.Mode.DISABLED);
		web_wv = pullWebView.getRefreshableView();
		web_error = findViewById(R.id.web_error);
		web_pb = (ProgressBar) findViewById(R.id.web_pb);
		// Kept invisible until the first page finishes, so only the progress bar shows while
		// loading.
		web_wv.setVisibility(View.INVISIBLE);
		
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);
		praise_ll = (LinearLayout) findViewById(R.id.praise_ll);
		praise_num = (TextView) findViewById(R.id.praise_num);
		praise_icon = (ImageView) findViewById(R.id.praise_icon);
		share_icon = (ImageView) findViewById(R.id.share_icon);
		add_comment_rl = (RelativeLayout) findViewById(R.id.add_comment_rl);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hiddenZoomControls(WebSettings webSettings) {
		webSettings.setDisplayZoomControls(false);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void settingWebView() {
		final WebSettings webSettings = web_wv.getSettings();
		//设置支持多窗口  
		webSettings.setSupportMultipleWindows(false);  
		webSettings.setSupportZoom(true);          //支持缩放
		webSettings.setBuiltInZoomControls(true);  //启用内置缩放装置  
		// Pinch zoom stays enabled through the built-in controls while their on-screen buttons are
		// hidden.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){    
			hiddenZoomControls(webSettings);
		}
		// Network images are blocked during the load and unblocked in onPageFinished, so text
		// renders before pictures.
		webSettings.setBlockNetworkImage(true); //是否阻止网络图像
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持JS打开新窗口
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); //设置布局类型
		webSettings.setAllowFileAccess(true); //设置允许访问文件数据  
		
		//缓存
		webSettings.setAppCacheEnabled(true);		
		// LOAD_NO_CACHE makes every load go to the network even though the app cache is enabled
		// above.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSaveFormData(false); //是否保存表单数据
		
		// 存储
		webSettings.setDomStorageEnabled(true);
		
		// 地理定位授权
		webSettings.setGeolocationEnabled(true);
		
		webSettings.setDefaultTextEncodingName("utf-8");
		
		webSettings.setDatabaseEnabled(true);
		// Appends the app's own agent text to the WebView default, using the string form of
		// WebViewUserAgent.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + new WebViewUserAgent(mContext));

		// A download link is handed to an external app through ACTION_VIEW, and the WebView then
		// steps back one history entry.
		web_wv.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);   
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);   
				startActivity(intent);
				web_wv.goBack();
			}
		});
		
		// Exposed to page scripts as the injs object; the WebView calls these methods on its own
		// background thread, not the UI thread.
		web_wv.addJavascriptInterface(new DefaultInJavaScript() {
			
			@Override
			@JavascriptInterface
			public void getWebDesc(String web_desc) {
				webDesc = web_desc;
			}
			
			@Override
			@JavascriptInterface
			public void getWebParam(String param) {
				if(param != null){
					Gson gson = new Gson();
					webParam = gson.fromJson(param, WebViewDaJiaParam.class);
				}
			}
		},"injs");
		
		// Reads webUrl when the client is built, so processLogic must fill webUrl from the Intent
		// before calling settingWebView.
		web_wv.setWebViewClient(new DefaultWebViewClient(web_wv, webUrl, false, new DefaultWebViewClient.IWebClientListener() {
			
			@Override
			public void onPageStarted(String url) {
			}
			
			@Override
			public void onPageFinished() {
				webSettings.setBlockNetworkImage(false); //是否阻止网络图像
				pullWebView.onRefreshComplete();
				web_wv.setVisibility(View.VISIBLE);
				web_pb.setVisibility(View.GONE);
				
				// True only after a comment was posted and the page reloaded; the script then
				// jumps the page to its comment section.
				if(goReview){
					web_wv.loadUrl("javascript:goReview1();");
					goReview = false;
				}
			}
			
			@Override
			public void onOpenUrlWithNewTab(String url) {
				
			}
		}, web_error , mContext));
		
		web_wv.setWebChromeClient(new DefaultWebChromeClient() {
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				
			}
			
			@Override
			public Intent createCameraIntent() {
				// The camera writes its photo to a newly named file from FileUtil, and fileChoose
				// keeps a reference to that file.
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				String fileName = FileUtil.createPictureName();
				fileChoose = FileUtil.findOpenFile(fileName);
				Uri cameraUri = Uri.fromFile(fileChoose);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				return cameraIntent;
			}

			@Override
			public void chooseFile(ValueCallback<Uri> uploadMsg,Intent fileData) {
			}
		});
	}

	@Override
	protected void setListener() {
		share_icon.setOnClickListener(this);
		add_comment_rl.setOnClickListener(this);
		back_rl.setOnClickListener(this);
		praise_ll.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.back_rl:
			// The back arrow first walks the WebView history and closes the screen only when no
			// earlier page remains; onKeyDown does the same for the hardware key.
			if(web_wv.canGoBack()){
				web_wv.goBack();
			}else{
				finish();
			}
			break;
		case R.id.praise_ll:
			if(Tools.isLoginUser(mContext)){
				praiseInfo();
			}else{
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.share_icon:
			Intent intent = new Intent(mContext,ShareActivity.class);
			// Joins the web host, the article's context URL and "&share=true"; for a context URL
			// "/info?id=5", the result ends in "/info?id=5&share=true".
			String url = Configuration.getWebHost(mContext)+data.getContextUrl()+"&share=true";
			intent.putExtra("shareUrl", url);
			intent.putExtra("data", data);
			startActivity(intent);
			break;
		case R.id.add_comment_rl:
			if(Tools.isLoginUser(mContext)){
				Intent commentIntent = new Intent(mContext,HealthCommentActivity.class);
				commentIntent.putExtra("infoid", infoid);
				// The result comes back to onActivityResult under REQUEST_HEALTH_COMMENT.
				startActivityForResult(commentIntent, Constants.REQUEST_HEALTH_COMMENT);
			}else{
				Intent intent2 = new Intent(mContext, LoginActivity.class);
				startActivity(intent2);
			}
			break;
		default:
			break;
		}

	}
	/**
	 * 点赞
	 */
	private void praiseInfo(){
		// The first tap asks the server to record the like; a tap in the liked state takes the
		// else branch.
		if(!hasPraise){//点赞并且设置为取消赞
			healthService.praiseInfo(infoid, new DefaultDataCallbackHandler<Void, Void, String>(errorHandler) {

				@Override
				public void onSuccess(String t) {
					// The UI changes only for a non-null server result; a null result still
					// reaches super.onSuccess but leaves the count unchanged.
					if(t != null){
						hasPraise = true;
						praise_num.setVisibility(View.VISIBLE);
						praise_icon.setImageResource(R.drawable.button_praise_press);
						// A null or non-numeric count counts as 0, so the first like shows "1",
						// and "7" becomes "8".
						praisecount = (StringUtil.toInt(praisecount, 0)+1)+"";
						praise_num.setText(praisecount);
						ToastUtil.showMessage(mContext, "赞成功");
					}
					super.onSuccess(t);
				}

				@Override
				public void onHandleFinal() {
					super.onHandleFinal();
				}
				
				@Override
				public void onError(AppException e) {
					ToastUtil.showMessage(mContext, "赞失败");
					super.onError(e);
				}
			});
		}else{		    //已赞状态
			// Cancelling reverts only the local state and the shown count, with no call to
			// healthService. A non-numeric count defaults to 1 here, so it shows "0".
			hasPraise = false;
			praisecount = (StringUtil.toInt(praisecount, 1)-1)+"";
			praise_icon.setImageResource(R.drawable.button_praise);
			praise_num.setText(praisecount);
			ToastUtil.showMessage(mContext, "取消赞成功");
		}
	}

	@Override
	protected void processLogic() {
		mIntent = this.getIntent();
		webUrl = mIntent.getStringExtra("web_url");
		infoid = mIntent.getStringExtra("infoid");
		data = (MKnowledge) mIntent.getSerializableExtra("data");
		praisecount = mIntent.getStringExtra("praisecount");
		// The count is shown only when it parses to non-zero; null, "0" or non-numeric text leave
		// praise_num as the layout defines it.
		if(StringUtil.toInt(praisecount, 0) != 0){
			praise_num.setVisibility(View.VISIBLE);
			praise_num.setText(praisecount);
		}
		tagName = mIntent.getStringExtra("tagName");
		// Switches on pulling and shows the refresh indicator before loading; onPageFinished later
		// ends it through onRefreshComplete.
		pullWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullWebView.onRefreshing2();
		settingWebView();
		web_wv.loadUrl(webUrl);
	}
	@Override
	protected void onResume() {
	    // The WebView resumes and pauses its timers and scripts along with the activity.
	    web_wv.onResume();
	    super.onResume();
	}
	@Override
	protected void onPause() {
	    web_wv.onPause();
	    super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				if(web_wv.canGoBack()){
					web_wv.goBack();
				}else{
					finish();
				}
				// The back key is always consumed here, so the base class never sees it.
				result = true;
				break;
			default:
				result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	/**
	 * A two-button dialog in which "取消" only dismisses it and "确定" dismisses it and closes the
	 * activity.
	 */
	private void confirmBack() {
		showConfirmPrompt("提示", "确定放弃本次编辑的内容？","取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, "确定",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		switch (requestCode) {
		case Constants.REQUEST_HEALTH_COMMENT://评论返回后刷新页面并跳到评论
			if (resultCode == Activity.RESULT_OK) {
				try {
					// reload returns at once and the page finishes later, so setting goReview
					// after it still happens before onPageFinished reads it.
					web_wv.reload();
					goReview = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		// The comment case has no break and falls into default, which only breaks.
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		// Tears down the WebView before super.onDestroy, while the view still exists.
		if (web_wv != null) {
			destroyWebView(web_wv);
			System.gc();
		}
		super.onDestroy();
	}
	
	/**
	 * Stops loading and clears form data, history and drawing state, with destroy last. Any
	 * exception is printed and swallowed, so onDestroy still reaches super.
	 */
	private void destroyWebView(WebView webView){
		try {
			webView.stopLoading();
			webView.clearFormData();
			webView.clearAnimation();
			webView.clearDisappearingChildren();
			webView.clearView();
			webView.clearHistory();
			webView.destroyDrawingCache();
			webView.freeMemory();

			webView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The switch has no cases, so every message goes straight to the base Handler.
			switch (msg.what) {
			}
			super.handleMessage(msg);
		}
	};
}
