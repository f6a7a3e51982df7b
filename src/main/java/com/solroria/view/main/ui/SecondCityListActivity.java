/*
 * Lists the second-level areas under the cityId passed in the launching Intent. processLogic loads
 * them through getSecondCityList, and the callback refills the list shared with SecondCityAdapter.
 * Tapping a row sends a "changecity" broadcast with the area's coordinates and name, then
 * finishes. The right top bar button closes the screen without a choice.
 */
package com.solroria.view.main.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.main.adapter.SecondCityAdapter;
import com.solroria.view.main.model.City;
import com.solroria.view.main.service.CityService;
import com.solroria.view.main.service.ServiceFactory;
import com.zenlevio.als.R;

import java.util.LinkedList;

/**
 * @Description 第二级城市列表
 */
public class SecondCityListActivity extends BaseTopActivity implements AdapterView.OnItemClickListener {
	private LinkedList<City> cityList;
    private SecondCityAdapter adapter;
    private ListView city_lv;
    private CityService cityService;
    private String cityId;
    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_secondcitylist);
        cityService = ServiceFactory.getCityService(mContext);
        cityList = new LinkedList<City>();
        // Read from the Intent extra "cityId"; it is null if the extra is absent and is passed to
        // the service unchanged.
        cityId = getIntent().getStringExtra("cityId");
    }

    @Override
	protected void findView() {
    	topbarView.setRightImage(R.drawable.icon_facedelete_pressed);
    	topbarView.setTitle("选择地区");
		city_lv = (ListView)findViewById(R.id.city_lv);
		adapter = new SecondCityAdapter(mContext, cityList);
        city_lv.setAdapter(adapter);
	}

	private void loadCity(){
		cityService.getSecondCityList(null, cityId, new DefaultDataCallbackHandler<Void,Void,LinkedList<City>>(errorHandler){
			@Override
			public void onSuccess(LinkedList<City> result) {
				// The list is refilled in place because the adapter was built with this same list;
				// a null result leaves it empty.
				cityList.clear();
				if(result != null){
					cityList.addAll(result);
				}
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
	
	@Override
	protected void setListener() {
		topbarView.setRightClickListener(this);
		// Item clicks come back to onItemClick in this activity.
		city_lv.setOnItemClickListener(this);
	}

	@Override
	protected void onClickEvent(View view) {
		switch(view.getId()){
		case R.id.topbar_right:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		loadCity();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// There is no header row, so the click position indexes cityList directly.
		City city = cityList.get(position);
		Intent msgIntent = new Intent();
		msgIntent.setAction("changecity");
		msgIntent.putExtra("longitude", city.getLongitude());
		msgIntent.putExtra("latitude", city.getLatitude());
    	msgIntent.putExtra("cityname", city.getCityName());
    	// Unlike the first-level list, this broadcast carries no province name and no isLocation
    	// extra.
    	mContext.sendBroadcast(msgIntent);
    	finish();
	}
}
