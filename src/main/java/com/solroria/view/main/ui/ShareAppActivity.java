/*
 * Shows a web page summarizing the user's breathing index and air readings, with a row of
 * share-platform buttons that send a share message built from the same data. processLogic reads
 * the readings from the launching Intent, configures the web view, builds the page URL with
 * setWebUrl, and then builds the platform row with initPlatForm, which needs the shareUrl that
 * setWebUrl sets. The page is loaded with share=false appended, while shared messages carry the
 * URL without it. Back navigation steps through web history before closing. A result with request
 * code 1 reloads the page and runs a review script once loading finishes.
 */
package com.solroria.view.main.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solroria.view.framework.activity.BaseActivity;
import com.solroria.view.framework.skin.WeatherIcon;
import com.solroria.view.main.model.BreathIndexDetail;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.model.WebViewUserAgent;
import com.solroria.view.other.share.BaseShare;
import com.solroria.view.other.share.IShareListener;
import com.solroria.view.other.share.PlatForm;
import com.solroria.view.other.share.ShareFactory;
import com.solroria.view.other.share.ShareManager;
import com.solroria.view.other.share.model.ShareMessage;
import com.solroria.view.other.util.DateUtil;
import com.solroria.view.other.util.DensityUtil;
import com.solroria.view.other.util.FileUtil;
import com.solroria.view.other.util.ImageUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.other.view.webview.PullToRefreshBase;
import com.solroria.view.other.view.webview.PullToRefreshWebView;
import com.solroria.view.other.view.webview.util.DefaultWebChromeClient;
import com.solroria.view.other.view.webview.util.DefaultWebViewClient;
import com.solroria.view.tools.view.RecCircleView;
import com.zenlevio.als.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class ShareAppActivity extends BaseActivity{
	private RelativeLayout back_rl;
	private LinearLayout platform_ll;
	private PullToRefreshWebView pullWebView;
	private WebView web_wv;
	private ProgressBar web_pb;
	private View web_error;
	private Button share_cancel;
	
	/**
	 * Starts as the configured page URL and is rewritten in place by setWebUrl, so it ends with
	 * share=false; shareUrl keeps the value from just before that suffix.
	 */
	private String webUrl;
	private String shareUrl;
	/**
	 * Output file of the latest camera intent built by the chrome client in settingWebView.
	 */
	private File fileChoose;
	private BreathIndexDetail breathIndexDetail;
	private String worsthealth;
	private String worsthealthtext;
	private String currentCity;
	private String longitude;
	private String latitude;
	private String province;
	private String distinct;
	//评价
	private boolean goReview = false;
	
	/**
	 * Caches icons in memory and on disk and decodes them as RGB_565; used for every share icon
	 * request in initPlatForm.
	 */
	protected DisplayImageOptions defaultOptions;
	protected ImageLoader imageLoader;
	
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_app_share);
		// initPlatForm depends on imageLoader and defaultOptions, so they must be set before
		// processLogic runs.
		imageLoader = ImageLoader.getInstance();
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	protected void findView() {
		pullWebView=(PullToRefreshWebView)findViewById(R.id.web_wv);
		// Pulling stays disabled until processLogic switches the mode to PULL_FROM_START and shows
		// the refreshing state.
		pullWebView.setMode(PullToRefreshBase.Mode.DISABLED);
		web_wv=pullWebView.getRefreshableView();
		web_error=findViewById(R.id.web_error);
		web_pb=(ProgressBar)findViewById(R.id.web_pb);
		// Hidden until the web view client reports the page finished, so the progress bar shows
		// instead of a half-loaded page.
		web_wv.setVisibility(View.INVISIBLE);
		back_rl=(RelativeLayout)findViewById(R.id.back_rl);
		platform_ll=(LinearLayout)findViewById(R.id.platform_ll);
		share_cancel=(Button)findViewById(R.id.share_cancel);
	}

	/**
	 * Adds one item per platform returned by ShareManager to platform_ll, with the icon text taken
	 * from a string resource named by the platform. A platform whose share handler reports it is
	 * not installed is drawn grey and gets no click listener. An installed one gets a message with
	 * the level-based title and icon, worsthealth as its description, and shareUrl, so setWebUrl
	 * must run first or the URL is null.
	 */
	@SuppressLint("InflateParams")
	private void initPlatForm(){
		String pkgName = mContext.getPackageName();
		LayoutInflater mInflater = getLayoutInflater();
		List<PlatForm> data = ShareManager.getPlatforms(mContext);
		int count = data.size();
		for (int i = 0; i < count; i++) {
			final PlatForm platForm = data.get(i);
			final View view = mInflater.inflate(
					R.layout.view_share_page_item, null);
			RecCircleView rcv = (RecCircleView) view
					.findViewById(R.id.adapter_shareitem_iv);
			TextView tv = (TextView) view
					.findViewById(R.id.adapter_shareitem_tv);
			// getIdentifier returns 0 when no string resource with that name exists in this
			// package.
			rcv.setText(getResources().getIdentifier(platForm.getIcon(),
					"string", pkgName));
			rcv.setCirclePaintColor(mContext.getResources().getColor(
					platForm.getNormalColor()));
			tv.setText(platForm.getTitle());
			final BaseShare share = ShareFactory.getSharePlatform(mContext,
					platForm.getType());
			if (!share.isInstalled())
				rcv.setCirclePaintColor(mContext.getResources().getColor(
						R.color.color_999999));
			else{
				final ShareMessage message = new ShareMessage();
				message.setTitle(getShareTitle());
				message.setWxType("healthinfo");
				message.setDescription(worsthealth);
				message.setUrl(shareUrl);
				message.setImageUrl(getShareIcon());
				// The item becomes clickable only after this load ends. Completion and failure
				// attach the same click handler and differ only in the bitmap stored in
				// ShareManager.bitmap, so a cancelled load leaves the item without a click
				// listener.
				imageLoader.loadImage(getShareIcon(), defaultOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View targetView) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View targetView,FailReason failReason) {
						// Falls back to the app logo so a share still has an image when the icon
						// URL cannot be fetched.
						ShareManager.bitmap=ImageUtil.drawableToBitmap(getResources().getDrawable(R.drawable.app_logo));
						view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// init is called on every click, just before each share.
								share.init();
								share.share(message, new IShareListener() {

									@Override
									public void onSuccess(boolean isSystem) {
										ToastUtil.showMessage(mContext, "分享成功");
									}

									@Override
									public void onSuccess() {
										ToastUtil.showMessage(mContext, "分享成功");
										finish();
									}

									@Override
									public void onFail(String msg) {
										ToastUtil.showMessage(mContext, "分享失败");
										finish();
									}

									@Override
									public void onCancle() {
										finish();
									}
								});
							}
						});
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View targetView,Bitmap loadedImage) {
						// ShareManager.bitmap is a static field written by every platform's load,
						// so it holds whichever load finished last; all loads request the same
						// icon URL.
						ShareManager.bitmap=loadedImage;
						view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								share.init();
								share.share(message, new IShareListener() {

									@Override
									public void onSuccess(boolean isSystem) {
										ToastUtil.showMessage(mContext, "分享成功");
									}

									@Override
									public void onSuccess() {
										ToastUtil.showMessage(mContext, "分享成功");
										finish();
									}

									@Override
									public void onFail(String msg) {
										ToastUtil.showMessage(mContext, "分享失败");
										finish();
									}

									@Override
									public void onCancle() {
										finish();
									}
								});
							}
						});
					}

					@Override
					public void onLoadingCancelled(String imageUri, View targetView) {
					}
				});
				
				
			}
			// Fills the row cell on both axes with 15dp horizontal margins, converted to pixels
			// for the screen density, and is centred vertically.
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layout.setMargins(DensityUtil.dip2px(mContext, 15), 0,
					DensityUtil.dip2px(mContext, 15), 0);
			layout.gravity = Gravity.CENTER_VERTICAL;
			platform_ll.addView(view, layout);
		}
	}
	/**
	 * Kept in its own method with TargetApi so the API 11 call is reached only behind the SDK
	 * check in settingWebView.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hiddenZoomControls(WebSettings webSettings){
		webSettings.setDisplayZoomControls(false);
	}
	/**
	 * DefaultWebViewClient receives webUrl here, before setWebUrl appends the query parameters, so
	 * it holds the bare configured URL.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void settingWebView(){
		WebSettings webSettings = web_wv.getSettings();
		webSettings.setSupportMultipleWindows(false); // 不支持多窗口
		webSettings.setSupportZoom(true); // 支持缩放
		// Built-in zoom stays on for pinch gestures, while hiddenZoomControls hides the on-screen
		// buttons where the API allows it.
		webSettings.setBuiltInZoomControls(true);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			hiddenZoomControls(webSettings);
		}
		webSettings.setBlockNetworkImage(false); // 加载图片
		webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
		webSettings.setJavaScriptEnabled(true); // 启用支持javascript
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // JS弹出窗口
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);// 布局算法
		webSettings.setAllowFileAccess(true); // 允许访问文件
		webSettings.setAppCacheEnabled(true);// 设置缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		webSettings.setSaveFormData(false);// 不保存表单数据	
		webSettings.setDomStorageEnabled(true);// 启用DOM的Storage API	
		webSettings.setGeolocationEnabled(true);// 启用地理定位		
		webSettings.setDefaultTextEncodingName("utf-8");// 设置编码
		
		webSettings.setDatabaseEnabled(true);  
		
		// String concatenation appends the toString of a WebViewUserAgent to the default agent
		// string, with no separator added.
		String ua = webSettings.getUserAgentString();
		ua += new WebViewUserAgent(mContext);
		webSettings.setUserAgentString(ua);
		
		// A download is handed to whichever app handles ACTION_VIEW for its URL, and the web view
		// then goes back one page.
		web_wv.setDownloadListener(new DownloadListener() { 
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) { 
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				web_wv.goBack();
			} 

		});// 设置支持下载文件
		
		web_wv.setWebViewClient(new DefaultWebViewClient(web_wv, webUrl, false, new DefaultWebViewClient.IWebClientListener() {

			@Override
			public void onPageStarted(String url) {
			}

			@Override
			public void onPageFinished() {
				// Ends the refreshing state started in processLogic and swaps the progress bar for
				// the page.
				pullWebView.onRefreshComplete();
				web_wv.setVisibility(View.VISIBLE);
				web_pb.setVisibility(View.GONE);
				// goReview is set by onActivityResult after a reload. Clearing it means the script
				// runs only on the first finished load that follows.
				if(goReview){
					web_wv.loadUrl("javascript:goReview1();");// 评价
					goReview =false;
				}
			}

			@Override
			public void onOpenUrlWithNewTab(String url) {
			}
		}, web_error,mContext));

		web_wv.setWebChromeClient(new DefaultWebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
			}
			
			@Override
			public Intent createCameraIntent() {
				// The photo's target file is kept in fileChoose and passed as EXTRA_OUTPUT, so the
				// camera app writes the full image there.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				fileChoose = FileUtil.findOpenFile(FileUtil.createPictureName());
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(fileChoose));
				return intent;
			}
			
			@Override
			public void chooseFile(ValueCallback<Uri> uploadMsg, Intent acceptType) {
			}
		});
	}
	
	@Override
	protected void setListener() {
		back_rl.setOnClickListener(this);
		share_cancel.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.back_rl:
			// Same rule as the back key in onKeyDown: step back through page history first, and
			// close only when there is none.
			if (web_wv.canGoBack()) {
				web_wv.goBack();
			} else {
				finish();
			}
			break;
		case R.id.share_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void processLogic() {
		webUrl = Configuration.getSharePageUrl(mContext);
		// An extra that was not supplied reads as null and is skipped by setWebUrl's blank checks.
		// A missing breathIndexDetail skips every optional parameter.
		breathIndexDetail = (BreathIndexDetail) getIntent().getSerializableExtra("breathIndexDetail");
		worsthealth = getIntent().getStringExtra("worsthealth");
		worsthealthtext = getIntent().getStringExtra("worsthealthtext");
		currentCity = getIntent().getStringExtra("currentCity");
		longitude = getIntent().getStringExtra("longitude");
		latitude = getIntent().getStringExtra("latitude");
		province = getIntent().getStringExtra("province");
		distinct = getIntent().getStringExtra("distinct");
		pullWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullWebView.onRefreshing2();
		// settingWebView runs before setWebUrl, so the client gets the unmodified URL.
		// initPlatForm runs last because the share messages read shareUrl.
		settingWebView();
		setWebUrl();
		Log.e("webUrl", webUrl);
		web_wv.loadUrl(webUrl);
		initPlatForm();
	}

	//设置Url
	private String setWebUrl(){
		// A '?' after the first character means the URL already has a query, so the time is joined
		// with '&'. For example, page?x=1 at 14:05 becomes page?x=1&shijian=14:05, while page
		// becomes page?shijian=14:05.
		if (webUrl.indexOf('?') > 0) {
			webUrl = webUrl +"&shijian="+ DateUtil.getCurrentDate("HH:mm");
		}else{
			webUrl = webUrl + "?shijian=" + DateUtil.getCurrentDate("HH:mm");
		}
		// Without a detail only the time parameter is added, since the city, location and
		// worsthealth fields are appended only inside this block. Each value is appended as-is
		// when StringUtil reports it is not blank.
		if(breathIndexDetail!=null){

		if(!StringUtil.isBlank(breathIndexDetail.getPm25())){
			webUrl = webUrl + "&pm25=" + breathIndexDetail.getPm25();
		}

		if(!StringUtil.isBlank(breathIndexDetail.getBreath())){
			webUrl = webUrl + "&rhealth=" + breathIndexDetail.getBreath();
		}

		if(!StringUtil.isBlank(breathIndexDetail.getSo2())){
			webUrl = webUrl + "&so2=" + breathIndexDetail.getSo2();
		}

		if(!StringUtil.isBlank(breathIndexDetail.getO3())){
			webUrl = webUrl + "&o3=" + breathIndexDetail.getO3();
		}

		if(!StringUtil.isBlank(breathIndexDetail.getTemperature())){
			// The degree sign follows the value, so 23 becomes temperature=23℃.
			webUrl = webUrl + "&temperature=" + breathIndexDetail.getTemperature() +"℃";
		}

		if(!StringUtil.isBlank(breathIndexDetail.getWind())){
			webUrl =webUrl+ "&wind=" + breathIndexDetail.getWind();
		}

		if(!StringUtil.isBlank(breathIndexDetail.getNo2())){
			webUrl = webUrl + "&no2=" + breathIndexDetail.getNo2();
		}

		if(!StringUtil.isBlank(breathIndexDetail.getPm10())){
			webUrl = webUrl + "&pm10=" + breathIndexDetail.getPm10();
		}
		
		if(!StringUtil.isBlank(breathIndexDetail.getAirPressure())){
			webUrl = webUrl + "&barpressure=" + breathIndexDetail.getAirPressure();
		}
		
		if(!StringUtil.isBlank(breathIndexDetail.getHumidity())){
			// Percent signs are stripped, so 65% becomes humidity=65.
			webUrl = webUrl + "&humidity=" + breathIndexDetail.getHumidity().replace("%", "");
		}
		
		if(!StringUtil.isBlank(breathIndexDetail.getNo2Level())){
			webUrl = webUrl + "&no2Level=" + breathIndexDetail.getNo2Level();
		}
		
		if(!StringUtil.isBlank(breathIndexDetail.getSo2Level())){
			webUrl = webUrl + "&so2Level=" + breathIndexDetail.getSo2Level();
		}
		
		if(!StringUtil.isBlank(breathIndexDetail.getWindLevel())){
			webUrl = webUrl + "&windLevel=" + breathIndexDetail.getWindLevel();
		}
		
		if(!StringUtil.isBlank(breathIndexDetail.getPm25Level())){
			webUrl = webUrl + "&pm25Level=" + breathIndexDetail.getPm25Level();
		}
		
		if(!StringUtil.isBlank(breathIndexDetail.getPm10Level())){
			webUrl = webUrl + "&pm10Level=" + breathIndexDetail.getPm10Level();
		}
		
		if(!StringUtil.isBlank(breathIndexDetail.getHumidityLevel())){
			webUrl = webUrl + "&humidityLevel=" + breathIndexDetail.getHumidityLevel();
		}
		
		if(!StringUtil.isBlank(breathIndexDetail.getTemperatureLevel())){
			webUrl = webUrl + "&temperatureLevel=" + breathIndexDetail.getTemperatureLevel();
		}
		
		if(!StringUtil.isBlank(breathIndexDetail.getAirPressureLevel())){
			webUrl = webUrl + "&barpressureLevel=" + breathIndexDetail.getAirPressureLevel();
		}
		
		if(!StringUtil.isBlank(breathIndexDetail.getO3Level())){
			webUrl = webUrl + "&o3Level=" + breathIndexDetail.getO3Level();
		}
		
		if(!StringUtil.isBlank(breathIndexDetail.getBreathLevel())){
			webUrl = webUrl + "&rhealthLevel=" + breathIndexDetail.getBreathLevel();
		}
		
		// The city is sent twice: as weizhi here and as city further down.
		if(!StringUtil.isBlank(currentCity)){
			webUrl = webUrl + "&weizhi=" + currentCity;
		}
		
		// The date is always added when a detail exists, using the month-day pattern passed to
		// DateUtil.
		webUrl = webUrl + "&riqi=" +DateUtil.getCurrentDate("MM月dd日");
		
		if(!StringUtil.isBlank(worsthealth)){
			webUrl = webUrl + "&worsthealth=" + worsthealth;
		}
		
		if(!StringUtil.isBlank(breathIndexDetail.getWeather())){
			// The raw weather value is converted by WeatherIcon.getWeatherDesc before it is
			// appended.
			webUrl = webUrl + "&weather=" + WeatherIcon.getWeatherDesc(breathIndexDetail.getWeather());
		}
		
		if(!StringUtil.isBlank(breathIndexDetail.getAqi())){
			webUrl = webUrl + "&aqi=" + breathIndexDetail.getAqi();
		}
		
		if(!StringUtil.isBlank(worsthealthtext)){
			webUrl = webUrl + "&worsthealthtext=" + worsthealthtext;
		}
		
		if(!StringUtil.isBlank(longitude)){
			webUrl = webUrl + "&longitude=" + longitude;
		}
		
		if(!StringUtil.isBlank(latitude)){
			webUrl = webUrl + "&latitude=" + latitude;
		}
		
		if(!StringUtil.isBlank(province)){
			webUrl = webUrl + "&province=" + province;
		}
		
		if(!StringUtil.isBlank(currentCity)){
			webUrl = webUrl + "&city=" + currentCity;
		}
		
		if(!StringUtil.isBlank(distinct)){
			webUrl = webUrl + "&distinct=" + distinct;
		}
		}
		// shareUrl is the link used in share messages. Only the page shown here gets share=false,
		// joined with '&' because a query always exists by this point.
		shareUrl = webUrl;
		webUrl = webUrl + "&share=false";
		return webUrl;
	}

	/**
	 * Levels "1" to "6" pick a message, with 5 and 6 sharing one. Any other level, including null,
	 * and a missing detail keep the plain "分享" title.
	 */
	private String getShareTitle(){
		String titletext = "分享";
		if(breathIndexDetail == null)
			return titletext;
		
		if("1".equals(breathIndexDetail.getBreathLevel())){
			// Levels 1 and 2 invite envy, levels 3 and 4 ask about the reader's own score, and
			// levels 5 and 6 ask for comfort, each quoting the city and the breath score.
			titletext = "小伙伴们，" + currentCity + "的呼吸指数是" + breathIndexDetail.getBreath() + "分，非常棒，快来羡慕吧！";
		}else if("2".equals(breathIndexDetail.getBreathLevel())){
			titletext = "小伙伴们，" + currentCity + "的呼吸指数是" + breathIndexDetail.getBreath() + "分，很好，快来羡慕吧！";
		}else if("3".equals(breathIndexDetail.getBreathLevel())){
			titletext = "小伙伴们，" + currentCity + "的呼吸指数是" + breathIndexDetail.getBreath() + "分，一般般，你的呢？";
		}else if("4".equals(breathIndexDetail.getBreathLevel())){
			titletext = "小伙伴们，" + currentCity + "的呼吸指数是" + breathIndexDetail.getBreath() + "分，比较差，你的呢？";
		}else if("5".equals(breathIndexDetail.getBreathLevel()) || "6".equals(breathIndexDetail.getBreathLevel())){
			titletext = "小伙伴们，" + currentCity + "的呼吸指数是" + breathIndexDetail.getBreath() + "分，太差了，快来安慰吧！";
		}
		
		return titletext;
	}
	
	/**
	 * Uses the same level mapping as getShareTitle. Unknown levels and a missing detail fall back to
	 * the first icon.
	 */
	private String getShareIcon(){
		String iconurl = "http://static.breathapp.example/assets/images/zhushuh5/icon1.jpg";
		if(breathIndexDetail == null)
			return iconurl;
		
		// initPlatForm calls this twice per installed platform, once for the message and once for
		// the image load, and both calls return the same URL for a given detail.
		if("1".equals(breathIndexDetail.getBreathLevel())){
			iconurl = "http://static.breathapp.example/assets/images/zhushuh5/icon1.jpg";
		}else if("2".equals(breathIndexDetail.getBreathLevel())){
			iconurl = "http://static.breathapp.example/assets/images/zhushuh5/icon2.jpg";
		}else if("3".equals(breathIndexDetail.getBreathLevel())){
			iconurl = "http://static.breathapp.example/assets/images/zhushuh5/icon3.jpg";
		}else if("4".equals(breathIndexDetail.getBreathLevel())){
			iconurl = "http://static.breathapp.example/assets/images/zhushuh5/icon4.jpg";
		}else if("5".equals(breathIndexDetail.getBreathLevel()) || "6".equals(breathIndexDetail.getBreathLevel())){
			iconurl = "http://static.breathapp.example/assets/images/zhushuh5/icon5.jpg";
		}
		
		return iconurl;
	}
	
	@Override
	protected void onResume() {
		// The web view is paused and resumed along with the activity, so the page's extra
		// processing stops while the screen is paused.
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
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (web_wv.canGoBack()) {
				web_wv.goBack();
			} else {
				finish();
			}
			// Returning true consumes the back key in both branches so the default handling does
			// not also run; all other keys go to super.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 with RESULT_OK reloads the page and sets goReview, so onPageFinished runs
		// goReview1 once the reload finishes.
		case 1:
			if (resultCode == RESULT_OK) {
				try {
					web_wv.reload();
					goReview =true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		if (web_wv != null) {
			// web_wv is assigned only in findView, hence the null check before teardown.
			destroyWebView(web_wv);
			System.gc();
		}
		super.onDestroy();
	}
	
	/**
	 * Stops loading and clears page state before destroy, which comes last because the web view
	 * cannot be used after it. Any exception is printed and swallowed, so onDestroy still reaches
	 * super.
	 */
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
