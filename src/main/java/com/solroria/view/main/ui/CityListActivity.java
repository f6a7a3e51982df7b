/*
 * Shows a region picker with three parts: a header row of hot cities, a list of all cities, and an
 * A to Z side bar that jumps within that list. loadLayout creates the service and the city list.
 * findView builds the views and the adapter, which share that list. processLogic creates the
 * letter index and then starts two independent requests whose callbacks fill the header and the
 * list. Picking a hot city, or the current location, sends a "changecity" broadcast with
 * coordinates and names and closes the screen.
 */
package com.solroria.view.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.services.LocationService;
import com.solroria.view.main.adapter.CityAdapter;
import com.solroria.view.main.model.City;
import com.solroria.view.main.service.CityService;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.ArrayUtil;
import com.solroria.view.other.util.LetterUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.tools.view.AtoZSlidingView;
import com.solroria.view.tools.view.HintView;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * @Description 城市列表
 */
@SuppressLint("ResourceAsColor")
public class CityListActivity extends BaseTopActivity {
	/**
	 * Handed to CityAdapter in findView; the getCityList callback refills this same instance and
	 * then calls notifyDataSetChanged.
	 */
	private LinkedList<City> cityList;
    private CityAdapter adapter;
    /**
     * Maps a section letter, or "#", to the ListView position of its first row; positions include
     * the one header row.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Section letters in the order they first appear in the list; passed to the side bar.
     */
    private String[] sections;
    private ListView city_lv;
    private LinearLayout hotcity_ll;
    private HintView hint_view;
    private AtoZSlidingView city_atoz;
    private CityService cityService;
    
    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_citylist);
        cityService = ServiceFactory.getCityService(mContext);
        cityList = new LinkedList<City>();
    }

    @Override
	protected void findView() {
    	topbarView.setRightImage(R.drawable.icon_facedelete_pressed);
    	topbarView.setLeftImage(R.drawable.app_location);
    	topbarView.setTitle("选择地区");
    	
    	ImageView iv = (ImageView)topbarView.findViewById(R.id.topLeftIV);
    	// LayoutParams sizes are raw pixels, so the left icon's on-screen size depends on screen
    	// density.
    	iv.getLayoutParams().height = 45;
    	iv.getLayoutParams().width = 45;
    	TextView text = (TextView)topbarView.findViewById(R.id.topLeftTV);
    	text.setTextSize(12);
    	topbarView.setLeftText("定位");
        // The header is inflated without a parent; the hot city container inside it is filled
        // later by initHotCity.
        View headView = View.inflate(mContext, R.layout.adapter_city_header, null);
        hotcity_ll = (LinearLayout)headView.findViewById(R.id.hotcity_ll);
		city_lv = (ListView)findViewById(R.id.city_lv);
		hint_view = (HintView)findViewById(R.id.hint_view);
		city_atoz = (AtoZSlidingView)findViewById(R.id.contact_atoz);
		city_atoz.setOnTouchingLetterChangedListener(new LetterListViewListener());
		adapter = new CityAdapter(mContext, cityList,this);
		// The header takes ListView position 0, so city rows start at position 1, which is why
		// initAtoz stores i + 1. On older Android versions a header must be added before
		// setAdapter.
		city_lv.addHeaderView(headView);
        city_lv.setAdapter(adapter);
	}

	private void loadCity(){
		// Both success callbacks hide this view. Neither onError override here hides it.
		hint_view.setState(HintView.LOADING);
		cityService.getHotCityList(null, new DefaultDataCallbackHandler<Void,Void,LinkedList<City>>(errorHandler){
			@Override
			public void onSuccess(LinkedList<City> result) {
				hint_view.setVisibility(View.GONE);
				// An empty or null hot city result hides the whole hot city row instead of leaving
				// an empty container.
				if(result == null || result.size() <= 0){
					hotcity_ll.setVisibility(View.GONE);
				}else{
					initHotCity(hotcity_ll, result);
				}
				super.onSuccess(result);
			}

			@Override
			public void onHandleFinal() {
				super.onHandleFinal();
			}

			@Override
			public void onError(AppException exception) {
				hotcity_ll.setVisibility(View.GONE);
				super.onError(exception);
			}	
		});
		cityService.getCityList(null, new DefaultDataCallbackHandler<Void,Void,LinkedList<City>>(errorHandler){
			@Override
			public void onSuccess(LinkedList<City> result) {
				hint_view.setVisibility(View.GONE);
				// The list is cleared even when result is null, so a null result leaves an empty
				// list and an empty side bar.
				cityList.clear();
				if(result != null){
					cityList.addAll(result);
				}
				// The index is rebuilt before notifying the adapter, so the side bar and the rows
				// describe the same data.
				initAtoz(cityList);
				adapter.notifyDataSetChanged();
				super.onSuccess(result);
			}

			@Override
			public void onHandleFinal() {
				super.onHandleFinal();
			}

			@Override
			public void onError(AppException exception) {
				super.onError(exception);
			}	
		});
	}
	
    /**
     * Fills container with one clickable text view per hot city; cities with a blank name are
     * skipped.
     */
    private void initHotCity(LinearLayout container,List<City> list) {
    	// Clearing first keeps repeated calls from stacking duplicate entries.
    	container.removeAllViews();
    	for (int i = 0; i < list.size(); i++) {
    		// The final local gives each click listener its own city.
    		final City city = list.get(i);
			if (StringUtil.isBlank(city.getCityName())) {
				continue;
			}
			View v = View.inflate(mContext, R.layout.adapter_city_text, null);
			TextView city_name = (TextView)v.findViewById(R.id.city_name);
			city_name.setText(city.getCityName());
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent msgIntent = new Intent();
					msgIntent.setAction("changecity");
					msgIntent.putExtra("longitude", city.getLongitude());
					msgIntent.putExtra("latitude", city.getLatitude());
			    	msgIntent.putExtra("cityname", city.getCityName());
			    	msgIntent.putExtra("provincename", city.getProvinceName());
			    	msgIntent.putExtra("isLocation", 0);
			    	// The broadcast carries isLocation 0 and the province name, and the screen
			    	// then finishes. It is the same action that the location button in
			    	// onClickEvent sends.
			    	mContext.sendBroadcast(msgIntent);
			    	finish();
				}
			});
			container.addView(v);
		}
	}
    
    /**
     * Builds alphaIndexer and sections from the first letter of each entry's getPy value. A letter
     * is recorded only where it differs from the previous entry's letter. Example: pinyin beijing,
     * baoding, chengdu gives B at 1 and C at 3, and sections [B, C]. If a letter's run appears
     * twice, the map keeps the later position and sections lists the letter twice.
     */
    public void initAtoz(List<City> list){
        // Requires processLogic to have created the map; it is cleared so letters from an earlier
        // load do not remain.
        alphaIndexer.clear();
        List<String> sel = new ArrayList<String>();
		String currentStr = "";
		// Starting from Constants.LETTER_DIVIDOR records the first entry unless its letter equals
		// that constant.
		String previewStr = Constants.LETTER_DIVIDOR;
		for (int i = 0; i < list.size(); i++) {
			String hypy = list.get(i).getPy();
			// With an empty pinyin, currentStr is not reassigned, so the entry inherits the
			// previous entry's letter.
			if (!StringUtil.isEmpty(hypy)) {
				currentStr = hypy.substring(0, 1).toUpperCase(Locale.getDefault());
			}
			if (currentStr == null || (currentStr != null && !LetterUtil.isLetter(currentStr))) {
				// Any initial that LetterUtil rejects is grouped under "#".
				currentStr = "#";
			}
			if (!previewStr.equals(currentStr)) {
				alphaIndexer.put(currentStr, i + 1);
				sel.add(currentStr);
			}
			previewStr = currentStr;
		}
		sections = ArrayUtil.listToArray(sel);
		city_atoz.setB(sections);
    }
    
	@Override
	protected void setListener() {
		// The activity itself is registered as the handler for both top bar buttons; the clicks
		// are handled in onClickEvent.
		topbarView.setRightClickListener(this);
		topbarView.setLeftClickListener(this);
	}

	@Override
	protected void onClickEvent(View view) {
		switch(view.getId()){
			case R.id.topbar_left:
				//当前定位
				Intent msgIntent = new Intent();
				msgIntent.setAction("changecity");
				// The current position comes from LocationService and, unlike a hot city pick,
				// includes the district.
				msgIntent.putExtra("longitude", LocationService.getLongitude());
				msgIntent.putExtra("latitude", LocationService.getLatitude());
				msgIntent.putExtra("district", LocationService.getDistrict());
		    	msgIntent.putExtra("cityname", LocationService.getCity());
		    	msgIntent.putExtra("provincename", LocationService.getProvince());
		    	msgIntent.putExtra("isLocation", 0);
		    	mContext.sendBroadcast(msgIntent);
		    	finish();
			break;
		case R.id.topbar_right:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		// The index must exist before loadCity, because the getCityList callback calls initAtoz,
		// which clears it.
		alphaIndexer = new HashMap<String, Integer>();
		loadCity();
	}
	
	private class LetterListViewListener implements AtoZSlidingView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Only the first character of the touched label is looked up. A letter with no cities
			// returns null, and the list does not move.
			Integer position = alphaIndexer.get(s.substring(0, 1));
			if (position != null) {
				city_lv.setSelection(position);
			}
		}
	}
}
