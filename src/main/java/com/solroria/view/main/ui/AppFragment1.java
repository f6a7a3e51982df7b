/*
 * Loads an app-info bundle for the current location and fills a breath-index header, nine
 * pollutant and weather cells, six advice rows and two forecast charts from it. processLogic reads
 * the location from LocationService, then starts a local-only load and a version check. A tap on
 * the refresh time, or a "changecity" broadcast, reloads from the network; the broadcast first
 * replaces the shared current-location fields. Each successful load then fetches the cell
 * explanations through loadSpeciyDesc, which attaches tap listeners that open one of three hint
 * rows. A touch listener and onScrollChanged work together to snap the scroll view after a drag,
 * and the receiver registered in setListener is unregistered in onDestroy.
 */
package com.solroria.view.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solroria.view.framework.common.cache.CacheAppData;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.fragment.BaseFragment;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.services.LocationService;
import com.solroria.view.framework.skin.SpeciyLevelSkin;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.health.ui.HealthInfoActivity;
import com.solroria.view.main.model.Advice;
import com.solroria.view.main.model.AdviceInfo;
import com.solroria.view.main.model.AppInfo;
import com.solroria.view.main.model.BreathIndexDesc;
import com.solroria.view.main.model.BreathIndexDetail;
import com.solroria.view.main.model.BreathItems;
import com.solroria.view.main.model.Forecast;
import com.solroria.view.main.model.WeatherItems;
import com.solroria.view.main.service.AppService;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.me.model.MVersion;
import com.solroria.view.me.service.VersionCheckService;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.PhoneUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.TimeUtil;
import com.solroria.view.tools.view.RectangleView;
import com.solroria.view.tools.view.RoundSpaceProgressBar;
import com.solroria.view.tools.view.chartview.BreathChartView;
import com.solroria.view.tools.view.chartview.WeatherChartView;
import com.solroria.view.tools.view.scrollview.MyScrollView;
import com.solroria.view.tools.view.scrollview.listener.ScrollViewListener;
import com.zenlevio.als.R;

import java.util.LinkedList;

/**
 * Implements ScrollViewListener so that onScrollChanged can record the scroll direction, which the
 * touch listener reads when the finger lifts.
 */
public class AppFragment1 extends BaseFragment implements ScrollViewListener{
	private final static String TAG = AppFragment1.class.getSimpleName();
	/**
	 * Set in findView and used only by checkUpdate.
	 */
	private VersionCheckService vService;

	private RelativeLayout app_top_rl;
	private LinearLayout app_top_ll;
	private LinearLayout app_top_page;
	private MyScrollView app_sv;
	private LinearLayout myscroll_child;

	private TextView refresh_time_tv;
	private ProgressBar refresh_progress;
	private ImageView refresh_iv;

	private LinearLayout temprator_ll;
	private RoundSpaceProgressBar health_number;
	private TextView city;
	private LinearLayout change_city_ll;
	private ImageView app_xiaoxi;
	private ImageView weather_iv1, weather_iv2;
	private TextView weather_desc;
	private TextView temprator_tv;
	private TextView wind_tv;
	private TextView aqi_tv;
	private LinearLayout share_ll;

	private RelativeLayout downward_rl;

	private LinearLayout index_weather_ll;
	private BreathChartView breathChartView;
	private WeatherChartView weatherChartView;
	private MessageReceiver messageReceiver;

	private AppService appService;

	/**
	 * Current location, seeded from LocationService in processLogic and replaced by each
	 * changecity broadcast; every load and the share screen read these fields.
	 */
	private String currentCity, currentProvince, currentLgt, currentLat, currentDistrict;
	/**
	 * Passed to the service on every load; starts at 0 and takes the broadcast's isLocation extra,
	 * which also defaults to 0.
	 */
	private int isLocation = 0;

	private LinearLayout top_score_ll;

	private RectangleView speciy_pm25;
	private RectangleView speciy_pm10;
	private RectangleView speciy_o3;
	private RectangleView speciy_no2;
	private RectangleView speciy_so2;
	private RectangleView speciy_airpressure;
	private RectangleView speciy_wind;
	private RectangleView speciy_temprator;
	private RectangleView speciy_moisture;
	private TextView index_desc_tv;
	/**
	 * Three hint rows, one for each line of three cells; SpecityOnClickListener picks the row as
	 * order / 3.
	 */
	private LinearLayout[] speciy_detail;
	private TextView first_detail_tv, second_detail_tv, third_detail_tv;

	/**
	 * Six advice slots, filled by position from the advice list.
	 */
	private TextView[] ad_title;
	private TextView[] ad_content;
	private ImageView[] ad_icon;
	private RelativeLayout[] ad_guide_rl;
	/**
	 * Nine pointer images, one per cell, indexed by the same order 0 to 8 that loadSpeciyDesc
	 * assigns.
	 */
	private ImageView[] triggle_imgs;

	/**
	 * Filled by each successful load and handed to the share screen; null until the first load
	 * returns data.
	 */
	private BreathIndexDetail breathIndexDetail;
	private String worsthealth, worsthealthtext;
	
	public AppFragment1() {
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_app1;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// appService must be set before processLogic or any refresh starts a load.
		appService = ServiceFactory.getAppService(mContext);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void findView() {
		app_top_rl = (RelativeLayout) findViewById(R.id.app_top_rl);
		app_top_ll = (LinearLayout) findViewById(R.id.app_top_ll);
		app_top_page = (LinearLayout) findViewById(R.id.app_top_page);
		app_sv = (MyScrollView) findViewById(R.id.app_sv);
		myscroll_child = (LinearLayout) findViewById(R.id.myscroll_child);
		refresh_time_tv = (TextView) findViewById(R.id.refresh_time_tv);
		refresh_progress = (ProgressBar) findViewById(R.id.refresh_progress);
		refresh_iv = (ImageView) findViewById(R.id.refresh_iv);

		temprator_ll = (LinearLayout) findViewById(R.id.temprator_ll);
		health_number = (RoundSpaceProgressBar) findViewById(R.id.health_number);

		city = (TextView) findViewById(R.id.city);
		change_city_ll = (LinearLayout) findViewById(R.id.change_city_ll);
		app_xiaoxi = (ImageView) findViewById(R.id.app_xiaoxi);

		weather_iv1 = (ImageView) findViewById(R.id.weather_iv1);
		weather_iv2 = (ImageView) findViewById(R.id.weather_iv2);
		weather_desc = (TextView) findViewById(R.id.weather_desc);
		temprator_tv = (TextView) findViewById(R.id.temprator_tv);
		wind_tv = (TextView) findViewById(R.id.wind_tv);
		aqi_tv = (TextView) findViewById(R.id.aqi_tv);
		share_ll = (LinearLayout) findViewById(R.id.share_ll);
		downward_rl = (RelativeLayout) findViewById(R.id.downward_rl);

		index_weather_ll = (LinearLayout) findViewById(R.id.index_weather_ll);
		breathChartView = (BreathChartView) findViewById(R.id.heathview);
		weatherChartView = (WeatherChartView) findViewById(R.id.weatherview);

		vService = ServiceFactory.getVersionCheckService(mContext);

		top_score_ll = (LinearLayout) findViewById(R.id.top_score_ll);
		speciy_pm25 = (RectangleView) findViewById(R.id.speciy_pm25);
		speciy_pm10 = (RectangleView) findViewById(R.id.speciy_pm10);
		speciy_o3 = (RectangleView) findViewById(R.id.speciy_o3);
		speciy_no2 = (RectangleView) findViewById(R.id.speciy_no2);
		speciy_so2 = (RectangleView) findViewById(R.id.speciy_so2);
		speciy_airpressure = (RectangleView) findViewById(R.id.speciy_airpressure);
		speciy_wind = (RectangleView) findViewById(R.id.speciy_wind);
		speciy_temprator = (RectangleView) findViewById(R.id.speciy_temprator);
		speciy_moisture = (RectangleView) findViewById(R.id.speciy_moisture);

		index_desc_tv = (TextView) findViewById(R.id.index_desc_tv);

		// Index order matters here: SpecityOnClickListener maps cell orders 0-2, 3-5 and 6-8 to
		// indexes 0, 1 and 2.
		speciy_detail = new LinearLayout[3];
		speciy_detail[0] = (LinearLayout) findViewById(R.id.first_speciy_detail);
		speciy_detail[1] = (LinearLayout) findViewById(R.id.second_speciy_detail);
		speciy_detail[2] = (LinearLayout) findViewById(R.id.third_speciy_detail);
		first_detail_tv = (TextView) findViewById(R.id.first_detail_tv);
		second_detail_tv = (TextView) findViewById(R.id.second_detail_tv);
		third_detail_tv = (TextView) findViewById(R.id.third_detail_tv);
		
		ad_title = new TextView[6];
		ad_content = new TextView[6];
		ad_icon = new ImageView[6];
		ad_guide_rl = new RelativeLayout[6];
		// Nine triangles against six of each advice view; triangle i must belong to the cell given
		// order i.
		triggle_imgs = new ImageView[9];

		ad_title[0] = (TextView) findViewById(R.id.ad_title1);
		ad_title[1] = (TextView) findViewById(R.id.ad_title2);
		ad_title[2] = (TextView) findViewById(R.id.ad_title3);
		ad_title[3] = (TextView) findViewById(R.id.ad_title4);
		ad_title[4] = (TextView) findViewById(R.id.ad_title5);
		ad_title[5] = (TextView) findViewById(R.id.ad_title6);

		ad_content[0] = (TextView) findViewById(R.id.ad_content1);
		ad_content[1] = (TextView) findViewById(R.id.ad_content2);
		ad_content[2] = (TextView) findViewById(R.id.ad_content3);
		ad_content[3] = (TextView) findViewById(R.id.ad_content4);
		ad_content[4] = (TextView) findViewById(R.id.ad_content5);
		ad_content[5] = (TextView) findViewById(R.id.ad_content6);

		ad_icon[0] = (ImageView) findViewById(R.id.outdoor_rcv);
		ad_icon[1] = (ImageView) findViewById(R.id.indoor_rcv);
		ad_icon[2] = (ImageView) findViewById(R.id.mask_rcv);
		ad_icon[3] = (ImageView) findViewById(R.id.clothes_rcv);
		ad_icon[4] = (ImageView) findViewById(R.id.illness_rcv);
		ad_icon[5] = (ImageView) findViewById(R.id.recmmond_rcv);

		ad_guide_rl[0] = (RelativeLayout) findViewById(R.id.ad_guide_rl1);
		ad_guide_rl[1] = (RelativeLayout) findViewById(R.id.ad_guide_rl2);
		ad_guide_rl[2] = (RelativeLayout) findViewById(R.id.ad_guide_rl3);
		ad_guide_rl[3] = (RelativeLayout) findViewById(R.id.ad_guide_rl4);
		ad_guide_rl[4] = (RelativeLayout) findViewById(R.id.ad_guide_rl5);
		ad_guide_rl[5] = (RelativeLayout) findViewById(R.id.ad_guide_rl6);

		triggle_imgs[0] = (ImageView) findViewById(R.id.icon_trianglel1);
		triggle_imgs[1] = (ImageView) findViewById(R.id.icon_trianglel2);
		triggle_imgs[2] = (ImageView) findViewById(R.id.icon_trianglel3);
		triggle_imgs[3] = (ImageView) findViewById(R.id.icon_trianglel4);
		triggle_imgs[4] = (ImageView) findViewById(R.id.icon_trianglel5);
		triggle_imgs[5] = (ImageView) findViewById(R.id.icon_trianglel6);
		triggle_imgs[6] = (ImageView) findViewById(R.id.icon_trianglel7);
		triggle_imgs[7] = (ImageView) findViewById(R.id.icon_trianglel8);
		triggle_imgs[8] = (ImageView) findViewById(R.id.icon_trianglel9);
	}

	@Override
	protected void setListener() {
		// The receiver is created here and registered at the end of this method, and onDestroy
		// unregisters it.
		messageReceiver = new MessageReceiver();
		change_city_ll.setOnClickListener(this);
		top_score_ll.setOnClickListener(this);
		health_number.setOnClickListener(this);
		refresh_time_tv.setOnClickListener(this);
		share_ll.setOnClickListener(this);
		downward_rl.setOnClickListener(this);

		app_sv.setScrollViewListener(this);
		temprator_ll.setOnClickListener(this);
		index_weather_ll.setOnClickListener(this);

		// Measures finger travel between press and lift, then combines it with the direction that
		// onScrollChanged recorded to decide whether to snap.
		app_sv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// -1 means no press has been recorded yet, so the first event seen sets the
				// baseline.
				if (mLastY == -1) {
					mLastY = event.getRawY();
				}
				Log.i(TAG, "event = "+event.getAction());
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP: {
					// deltaY is the absolute finger travel; e.g. a press at 900 and a lift at 820
					// give 80, and the reverse also gives 80.
					float deltaY = 0;
					if (event.getRawY() > mLastY) {
						deltaY = (event.getRawY() - mLastY);
					} else {
						deltaY = (mLastY - event.getRawY());
					}
					// A downward scroll (offset growing) of more than 40 pixels snaps to the end
					// of the top page. An upward scroll needs more than 200 pixels to snap back to
					// 0. Shorter drags leave the position as it is.
					if (MOTION == MOTION_DOWN && deltaY > 40) {
						// Posted 200 ms later, so the snap runs after this up event has been
						// dispatched to the scroll view.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// mscrolly starts at -1, so the first downward snap always runs;
								// after that the snap is skipped while already at that offset.
								if (mscrolly != app_top_page.getHeight()) {
									app_sv.smoothScrollTo(0, app_top_page.getHeight());
									mscrolly = app_top_page.getHeight();
								}
							}
						}, 200);
					} else if (MOTION == MOTION_UP && deltaY > 200) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								app_sv.smoothScrollTo(0, 0);
								mscrolly = 0;
							}
						}, 200);
					}
					break;
				}
				case MotionEvent.ACTION_DOWN: {
					mLastY = event.getRawY();
					break;
				}
				}
				// Returning false leaves the event to the scroll view, so normal scrolling still
				// happens.
				return false;
			}
		});
		IntentFilter filter = new IntentFilter();
		filter.addAction("changecity");
		// From API 33 this flag keeps the receiver from getting broadcasts sent by other apps;
		// older releases have no such flag and use the plain call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(messageReceiver, filter);
		}

	}

	/**
	 * Handles taps for every view that setListener or loadSpeciyDesc gave this fragment as
	 * listener.
	 */
	@Override
	public void onClickEvent(View view) {
		int id = view.getId();
		Intent intent = null;
		switch (id) {
		case R.id.top_score_ll:
			intent = new Intent(this.mContext, SpeciyDetailActivity.class);
			// The page address comes from Configuration for a fixed key.
			intent.putExtra("web_url", Configuration.getHtmlShowUrl(mContext, "651d6b140aa57a3a1a25a8546e904db4"));
			startActivity(intent);
			break;

		case R.id.change_city_ll:
			intent = new Intent(mContext, CityListActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.share_ll:
			intent = new Intent(mContext, ShareAppActivity.class);
			// Passes whatever the last load left; before any data arrives, these extras may be
			// null.
			intent.putExtra("breathIndexDetail", breathIndexDetail);
			intent.putExtra("worsthealthtext", worsthealthtext);
			intent.putExtra("worsthealth", worsthealth);
			intent.putExtra("currentCity", currentCity);
			intent.putExtra("longitude", currentLgt);
			intent.putExtra("latitude", currentLat);
			intent.putExtra("province", currentProvince);
			intent.putExtra("distinct", currentDistrict);
			mContext.startActivity(intent);
			break;
		case R.id.refresh_time_tv:
			// Network-only reload for the current location.
			loadAppData(false, true, isLocation);
			break;
		case R.id.health_number:
			// The score ring and the downward row both scroll to the end of the top page.
			scrollToEnd();
			break;
		case R.id.index_weather_ll:
			// The target is the largest scroll offset, measured child height minus viewport
			// height; e.g. 3000 - 1200 = 1800, the bottom of the page. mscrolly keeps it for the
			// snap logic.
			app_sv.smoothScrollTo(0, myscroll_child.getMeasuredHeight() - app_sv.getHeight());
			mscrolly = myscroll_child.getMeasuredHeight() - app_sv.getHeight();
			break;
		case R.id.temprator_ll:
			scrollToForecast();
			break;
		case R.id.downward_rl:
			scrollToEnd();
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void processLogic() {
		// Seed the location fields before the first load, since loadAppData reads them.
		currentLgt = LocationService.getLongitude();
		currentLat = LocationService.getLatitude();
		currentProvince = LocationService.getProvince();
		currentCity = LocationService.getCity();
		currentDistrict = LocationService.getDistrict();
		// The software layer type turns off hardware acceleration for this one view.
		health_number.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// The first load reads only local data (isLocal true, isNet false); checkUpdate then runs
		// on its own.
		loadAppData(true, false, isLocation);
		checkUpdate();
	}

	private void loadAppData(boolean isLocal, boolean isNet, int isLocation) {
		// Shows the updating text and spinner and hides the refresh icon; onHandleFinal in
		// loadAppInfo swaps the spinner and icon back.
		refresh_time_tv.setText("更新中...");
		refresh_progress.setVisibility(View.VISIBLE);
		refresh_iv.setVisibility(View.GONE);

		loadAppInfo(currentLgt, currentLat, currentProvince, currentCity, currentDistrict, isLocal, isNet, isLocation);

	}

	private void loadAppInfo(String longitude, String latitude, String province, String cityname, String district,
			final boolean userLocal, final boolean userNet, int isLocation) {
		// The first argument is null. The callback fills the screen in order: header and cells,
		// then advice rows, then forecast charts.
		appService.getIndexAppInfo(null, longitude, latitude, province, cityname, district, userLocal, userNet,
				isLocation, new DefaultDataCallbackHandler<Void, Void, AppInfo>(errorHandler) {
					@Override
					public void onSuccess(AppInfo result) {
						if (result != null) {
                            // Stored in a field for the share screen as well as being rendered
                            // here.
                            breathIndexDetail = result.getRhealthIndex();
                            LinkedList<AdviceInfo> advinfo = result.getAdvices();
                            Forecast forcast = result.getForecast();
                            processSpeciy(result, breathIndexDetail);
                            processAdvices(advinfo);
                            // A missing forecast leaves both charts as they were.
                            if (forcast != null) {
                                processForcast(forcast);
                            }
                        } else {
                            refresh_time_tv.setText("更新失败");
                        }
						super.onSuccess(result);
						// Runs after every success, including a null result, so the cell
						// explanations are fetched again after each main load.
						loadSpeciyDesc(result);
					}

					@Override
					public void onHandleFinal() {
						super.onHandleFinal();
						refresh_progress.setVisibility(View.GONE);
						refresh_iv.setVisibility(View.VISIBLE);
					}

					@Override
					public void onError(AppException e) {
						super.onError(e);
						// Only the status text changes; content from the previous load stays on
						// screen.
						refresh_time_tv.setText("更新失败");
					}
				});
	}

	/**
	 * Every weather array must be at least as long as getTemprature(). Each entry must also
	 * contain its separator, or the [1] of its split (tempRange, levelRange or weatherCodes)
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private void processForcast(Forecast forcast) {
		BreathItems breath = forcast.getBreath();
		WeatherItems weather = forcast.getWeather();

		// The breath chart takes the dates and levels as delivered, with no parsing.
		breathChartView.SetInfo(breath.getDate(), breath.getLevel());


		String weastr[] = weather.getTemprature();
		String tlevel[] = weather.getTempratureLevel();
		String wea[] = weather.getWeather();
		int minT[] = new int[weastr.length];
		int maxT[] = new int[weastr.length];
		int minLevel[] = new int[tlevel.length];
		int maxLevel[] = new int[tlevel.length];
		String weatherCode1[] = new String[wea.length];
		String weatherCode2[] = new String[wea.length];
		// Each day is split into two temperatures, two levels and two weather codes, which go to
		// the chart as parallel arrays.
		for (int i = 0; i < weastr.length; i++) {
			// e.g. "3~12" gives minT 3 and maxT 12.
			String tempRange[] = weastr[i].split("~");
			minT[i] = StringUtil.toInt(tempRange[0]);
			maxT[i] = StringUtil.toInt(tempRange[1]);
			String levelRange[] = tlevel[i].split("-");
			// Levels are shifted to start at 0: "2-4" gives minLevel 1 and maxLevel 3.
			minLevel[i] = StringUtil.toInt(levelRange[0]) - 1;
			maxLevel[i] = StringUtil.toInt(levelRange[1]) - 1;
			// Both weather-code halves stay strings and go to the chart unchanged.
			String weatherCodes[] = wea[i].split("-");
			weatherCode1[i] = weatherCodes[0];
			weatherCode2[i] = weatherCodes[1];
		}
		weatherChartView.SetInfo(weather.getDate(), minT, maxT, minLevel, maxLevel, weatherCode1, weatherCode2, weather.getWind());

	}

	/**
	 * The "lastspeciytime" timestamp in CacheUserData decides whether the network is used. Local
	 * data is read only when the network is not asked.
	 */
	private void loadSpeciyDesc(AppInfo info) {
		String lastSpeciyTime = CacheUserData.read(mContext, "lastspeciytime");
		// The two flags passed on are exact opposites, so each request asks exactly one source,
		// chosen by TimeUtil against SPECIY_REFRESH_TIME.
		final boolean useNet = TimeUtil.useNetRequest(lastSpeciyTime, Constants.SPECIY_REFRESH_TIME);
		appService.getBreathIndexDesc(!useNet, useNet, new DefaultDataCallbackHandler<Void, Void, BreathIndexDesc>(errorHandler) {
			@Override
			public void onSuccess(BreathIndexDesc result) {
				if (result != null) {
					// The summary row gets this fragment as its listener again, as in setListener.
					top_score_ll.setOnClickListener(AppFragment1.this);
					// A network fetch refreshes the timestamp, so local reads are used until the
					// refresh interval ends. The nine cells get their listeners on either read.
					if (useNet) {
						TimeUtil.saveLastReqTime(mContext, "lastspeciytime");
					}
						// The third argument is the cell order, which picks the hint row and the
						// triangle.
						setSpeciyListener(speciy_pm25, result.getPm25Explain(), 0);
						setSpeciyListener(speciy_pm10, result.getPm10Explain(), 1);
						setSpeciyListener(speciy_o3, result.getO3Explain(), 2);
						setSpeciyListener(speciy_no2, result.getNo2Explain(), 3);
						setSpeciyListener(speciy_so2, result.getSo2Explain(), 4);
						setSpeciyListener(speciy_airpressure, result.getBarpressureExplain(), 5);
						setSpeciyListener(speciy_wind, result.getWindExplain(), 6);
						setSpeciyListener(speciy_temprator, result.getTemperatureExplain(), 7);
						setSpeciyListener(speciy_moisture, result.getHumidityExplain(), 8);

				}
				super.onSuccess(result);
			}

			@Override
			public void onHandleFinal() {
				super.onHandleFinal();
			}

			@Override
			public void onError(AppException e) {
				super.onError(e);
			}
		});
	}

	private void setSpeciyListener(View view, String explain, int order) {
		// Each call replaces any earlier listener on the view, so the latest load's text is what a
		// tap shows.
		view.setOnClickListener(new SpecityOnClickListener(mContext, view, explain, order));
	}

	private void processAdvices(LinkedList<AdviceInfo> advices) {
		// A null list leaves all six slots unchanged.
		if (advices == null)
			return;
		AdviceInfo ainfo;
		// Slots are filled by list position, so a list longer than six throws
		// ArrayIndexOutOfBoundsException. Slots beyond a shorter list keep their old content.
		for (int i = 0; i < advices.size(); i++) {
			ainfo = advices.get(i);
			ad_title[i].setText(ainfo.getAdviceTypeName());
			// An advice takes precedence: its content is shown and its icon is coloured by level.
			// A knowledge item supplies the text only when there is no advice.
			if (ainfo.getAdvice() != null) {
				Advice ad = ainfo.getAdvice();
				ad_content[i].setText(ad.getContent());
				// getHealthIndexOrder turns a colour level of 0 into 1 and passes other levels on
				// as they are.
				skinManager.setAppMainAdviceBackground(mContext, ad_icon[i], getHealthIndexOrder(ad.getColorLevel()));
			} else if (ainfo.getKnowledgeIndex() != null) {
				MKnowledge knowledge = ainfo.getKnowledgeIndex();
				ad_content[i].setText(knowledge.getTitle());
			}

			// The link is checked separately from the text branch, so a row can show advice text
			// yet open a knowledge page.
			MKnowledge knowledge = ainfo.getKnowledgeIndex();
			if (knowledge != null) {
				String webUrl = MKnowledge.getAccessUrl(mContext, knowledge);
				// With an empty URL no listener is set, and any listener from an earlier load
				// remains.
				if (!StringUtil.isEmpty(webUrl))
					ad_guide_rl[i].setOnClickListener(new WebViewOnClickListener(mContext, webUrl, knowledge));
			}
		}
	}

	private void processSpeciy(AppInfo appInfo, BreathIndexDetail breathIndexDetail) {
		// A null detail leaves every cell as it was and shows only the failure text.
		if (breathIndexDetail != null) {
			if (StringUtil.isBlank(breathIndexDetail.getFbsj()))
				refresh_time_tv.setText("发布时间...");
			else
				refresh_time_tv.setText("发布时间 " + breathIndexDetail.getFbsj());
			temprator_tv.setText(breathIndexDetail.getTemperature());
			wind_tv.setText(breathIndexDetail.getWind());
			aqi_tv.setText(breathIndexDetail.getAqi());
			// level is the 1-based breath level, with 0 raised to 1; the skin calls below take
			// level - 1, so level 1 maps to index 0.
			int level = getHealthIndexOrder(StringUtil.toInt(breathIndexDetail.getBreathLevel(), 1));
			// The breath value is parsed as a float and truncated, e.g. "72.8" becomes 72; the
			// load type from appInfo is passed along.
			health_number.setProgress((int) StringUtil.toFloat(breathIndexDetail.getBreath(), 0), appInfo.getLoadType());
			setIndexDesc(appInfo, level);

			skinManager.setWeather(mContext, weather_iv1, weather_iv2, weather_desc, breathIndexDetail.getWeather());
			skinManager.setAppMainBackground(mContext, app_top_ll, level - 1);
			skinManager.setAppMainTopBackground(mContext, app_top_rl, level - 1);
			// Alpha 180 out of 255 leaves the top bar partly transparent; the background set on
			// the line above must not be null.
			app_top_rl.getBackground().setAlpha(180);
			skinManager.setCatAnimation(mContext, app_xiaoxi, level - 1);
			// Each cell gets its value, a description text and a level; the level picks the
			// description colour.
			setBreathIndexDetail(speciy_pm25, breathIndexDetail.getPm25(), breathIndexDetail.getPm25Text(), StringUtil.toInt(breathIndexDetail.getPm25Level()));
			setBreathIndexDetail(speciy_pm10, breathIndexDetail.getPm10(), breathIndexDetail.getPm10Text(), StringUtil.toInt(breathIndexDetail.getPm10Level()));
			setBreathIndexDetail(speciy_o3, breathIndexDetail.getO3(), breathIndexDetail.getO3Text(), StringUtil.toInt(breathIndexDetail.getO3Level()));
			setBreathIndexDetail(speciy_no2, breathIndexDetail.getNo2(), breathIndexDetail.getNo2Text(), StringUtil.toInt(breathIndexDetail.getNo2Level()));
			setBreathIndexDetail(speciy_so2, breathIndexDetail.getSo2(), breathIndexDetail.getSo2Text(), StringUtil.toInt(breathIndexDetail.getSo2Level()));

			setBreathIndexDetail(speciy_airpressure, breathIndexDetail.getAirPressure(), breathIndexDetail.getBarpressureText(),
					StringUtil.toInt(breathIndexDetail.getAirPressureLevel()));
			setBreathIndexDetail(speciy_wind, breathIndexDetail.getWind(), breathIndexDetail.getWindText(), StringUtil.toInt(breathIndexDetail.getWindLevel()));
			setBreathIndexDetail(speciy_temprator, breathIndexDetail.getTemperature(), breathIndexDetail.getTemperatureText(),
					StringUtil.toInt(breathIndexDetail.getTemperatureLevel()));
			setBreathIndexDetail(speciy_moisture, breathIndexDetail.getHumidity(), breathIndexDetail.getHumidityText(),
					StringUtil.toInt(breathIndexDetail.getHumidityLevel()));
		} else {
			refresh_time_tv.setText("更新失败");
		}

	}

	private void setIndexDesc(AppInfo appInfo, int level) {
		// The label is followed by one of six descriptors, or by nothing for a level outside 1-6.
		index_desc_tv.setText("呼吸指数:" + getHealthIndexDesc(level));
		// Stored for the share screen.
		worsthealth = appInfo.getWorsthealth();
		worsthealthtext = appInfo.getWorsthealthtext();
	}

	private void scrollToForecast() {
		// Aims at the full child height, which is past the largest offset; e.g. 3000 against a
		// largest offset of 1800.
		app_sv.smoothScrollTo(0, myscroll_child.getHeight());

	}

	private void scrollToEnd() {
		// Scrolls until the top page has just left the view; this is the same target that the
		// downward touch snap uses.
		app_sv.smoothScrollTo(0, app_top_page.getHeight());
	}

	private int getHealthIndexOrder(int level) {
		// 0 becomes 1 and every other value is returned unchanged, e.g. 3 stays 3 and 7 stays 7.
		if (level == 6)
			level = 6;
		else if (level == 0)
			level = 1;
		return level;
	}

	private String getHealthIndexDesc(int level) {
		String desc = "";
		// Levels 1 to 6 run from excellent to extremely poor; any other value gives an empty
		// string.
		switch (level) {
		case 1:
			desc = "优秀";
			break;
		case 2:
			desc = "良好";
			break;
		case 3:
			desc = "中等";
			break;
		case 4:
			desc = "较差";
			break;
		case 5:
			desc = "很差";
			break;
		case 6:
			desc = "极差";
			break;
		default:
			break;
		}
		return desc;
	}

	private void setBreathIndexDetail(RectangleView view, String content, String desc, int level) {
		// A blank value, or the literal text "null", keeps whatever the cell showed before.
		if (!StringUtil.isBlank(content) && !"null".equals(content))
			view.setContent(content);
		view.setDesc(desc);
		// Levels are 1-based, so level 1 reads entry 0 of SpeciyLevelSkin; that entry is a colour
		// resource id resolved through getResources.
		view.setDescBg(getResources().getColor(SpeciyLevelSkin.get(level - 1)));
	}

	private void checkUpdate() {
		// The first argument is null; the prompt is shown from the success callback once the
		// latest version is known.
		vService.getLatestVersion(null, new DefaultDataCallbackHandler<Void, Void, MVersion>(errorHandler) {
			@Override
			public void onSuccess(final MVersion result) {
				String currentVersion = PhoneUtil.getAppVersion(mContext);
				Log.i(TAG, "currentVersion = " + currentVersion);
				if (result != null) {
					// The check only asks whether the strings differ, so a server version lower
					// than the local one also prompts, e.g. "1.9" against a local "2.0".
					if (currentVersion.compareTo(result.getVersion()) != 0) {
						showConfirmPrompt("提示", "发现新版本是否升级", "取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, "确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Confirming opens the download address with ACTION_VIEW, so the
								// system chooses which app handles it.
								Uri uri = Uri.parse(result.getDownloadUrl());
								Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(downloadIntent);
							}
						});
					}
				}
				super.onSuccess(result);
			}

			@Override
			public void onHandleFinal() {
				super.onHandleFinal();
			}

			@Override
			public void onError(AppException e) {
				super.onError(e);
			}
		});

	}

	@Override
	public void onRefreshFragment() {

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case Constants.REQUEST_SUBSCRIBE:
			if (resultCode == Activity.RESULT_OK) {
				// A successful subscribe result stores the flag "1" in the app cache; other
				// request codes and results are ignored.
				CacheAppData.keep(mContext, "subscribe_flag", "1");
				
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// The null check and the reset make a second call skip unregistering, which would
		// otherwise throw IllegalArgumentException.
		if (messageReceiver != null) {
			mContext.unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		super.onDestroy();
	}

	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Only "changecity" is acted on, the one action in the filter.
			if ("changecity".equals(action)) {
				String longitude = intent.getStringExtra("longitude");
				String latitude = intent.getStringExtra("latitude");
				String cityname = intent.getStringExtra("cityname");
				String district = intent.getStringExtra("district");
				String provincename = intent.getStringExtra("provincename");
				// A missing isLocation extra defaults to 0.
				isLocation = intent.getIntExtra("isLocation", 0);
				currentLgt = longitude;
				currentLat = latitude;
				currentProvince= provincename;
				currentCity = cityname;
				currentDistrict = district;
				// The label shows the district when one is given, and the city name otherwise.
				if(!StringUtil.isEmpty(district)){
					city.setText(district);
				}else{
					city.setText(cityname);
				}
				Log.e(TAG, "接收到广播："+longitude+"  "+latitude);
				// Reloads from the network only, using the fields just set.
				loadAppData(false, true, isLocation);
			}
		}

	}

	/**
	 * Shows a cell's explanation in the hint row under that cell's line of three and makes the
	 * matching triangle visible. All instances share currentClickView, so a second tap on the same
	 * cell toggles its row.
	 */
	class SpecityOnClickListener implements View.OnClickListener {
		LinearLayout hint_ll;
		String displayText;
		int order;
		int line;

		public SpecityOnClickListener(Context context, View displaySpeciy, String displayText, int order) {
			super();
			this.displayText = displayText;
			this.order = order;
			line = order / 3 + 1;
			hint_ll = speciy_detail[line - 1];
		}

		@Override
		public void onClick(View v) {
			// Same view as the last tap: hide the row if it is shown, or show it again with only
			// this triangle visible. The text set on the first tap is still in place.
			if (currentClickView != null && currentClickView == v) {
				if (hint_ll.getVisibility() == View.GONE) {
					hint_ll.setVisibility(View.VISIBLE);
					for (int i = 0; i < triggle_imgs.length; i++) {
						if (i != order)
							triggle_imgs[i].setVisibility(View.INVISIBLE);
						else
							triggle_imgs[i].setVisibility(View.VISIBLE);
					}
				} else {
					hint_ll.setVisibility(View.GONE);
					for (int i = 0; i < triggle_imgs.length; i++) {
						triggle_imgs[i].setVisibility(View.INVISIBLE);
					}
				}
			} else {
				// A new cell shows only its own row, writes its text there and leaves only its own
				// triangle visible.
				if (line == 1) {
					speciy_detail[0].setVisibility(View.VISIBLE);
					speciy_detail[1].setVisibility(View.GONE);
					speciy_detail[2].setVisibility(View.GONE);
					first_detail_tv.setText(displayText);
				} else if (line == 2) {
					speciy_detail[0].setVisibility(View.GONE);
					speciy_detail[1].setVisibility(View.VISIBLE);
					speciy_detail[2].setVisibility(View.GONE);
					second_detail_tv.setText(displayText);
				} else if (line == 3) {
					speciy_detail[0].setVisibility(View.GONE);
					speciy_detail[1].setVisibility(View.GONE);
					speciy_detail[2].setVisibility(View.VISIBLE);
					third_detail_tv.setText(displayText);
				}
				for (int i = 0; i < triggle_imgs.length; i++) {
					if (i != order)
						triggle_imgs[i].setVisibility(View.INVISIBLE);
					else
						triggle_imgs[i].setVisibility(View.VISIBLE);
				}
			}
			// Stored in the shared field, so tapping another cell and then this one again counts
			// as a new tap.
			currentClickView = v;
		}
	}

	/**
	 * Opens HealthInfoActivity with the URL, plus the item's id, praise count and the item itself
	 * when the item is not null.
	 */
	class WebViewOnClickListener implements View.OnClickListener {
		String url;
		MKnowledge data;

		public WebViewOnClickListener(Context context, String webUrl, MKnowledge data) {
			super();
			this.url = webUrl;
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, HealthInfoActivity.class);
			intent.putExtra("web_url", url);
			if (data != null) {
				intent.putExtra("infoid", data.getIndexId());
				intent.putExtra("praisecount", data.getPraiseCount());
				intent.putExtra("data", data);
			}
			mContext.startActivity(intent);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Last cell view tapped, shared by all SpecityOnClickListener instances; null until the first
	 * tap.
	 */
	private View currentClickView;
	/**
	 * MOTION holds the last scroll direction: MOTION_DOWN (1) when the offset grew, MOTION_UP (0)
	 * when it shrank, and -1 when it stayed the same.
	 */
	private int MOTION_UP = 0, MOTION_DOWN = 1, MOTION = -1;
	/**
	 * mLastY is the raw Y of the last press, -1 before any press; mscrolly is the last snap
	 * offset, -1 before any snap.
	 */
	private float mLastY = -1, mscrolly = -1;

	@Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx,
			int oldy) {
		// Reset first so that equal offsets leave -1; e.g. oldy 300 and y 340 give MOTION_DOWN.
		MOTION = -1;
		Log.e("scroll", "oldy=" + oldy + "   y="+ y);
		if (y > oldy) {
			MOTION = MOTION_DOWN;
		} else if (y < oldy) {
			MOTION = MOTION_UP;
		}
	}

}
