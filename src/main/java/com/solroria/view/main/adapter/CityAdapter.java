/*
 * Lists City items with an alphabetic section header above the first city of each initial. A row's
 * header letter is the upper-cased first character of the city's pinyin field, or "#" when that is
 * empty or not a letter, and it is shown only when it differs from the previous row's letter.
 * Tapping a row broadcasts a "changecity" intent carrying the city's coordinates and names, then
 * finishes the activity passed to the constructor.
 */
package com.solroria.view.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroria.view.framework.activity.BaseActivity;
import com.solroria.view.main.MBaseAdapter;
import com.solroria.view.main.model.City;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.LetterUtil;
import com.solroria.view.other.util.StringUtil;
import com.zenlevio.als.R;

import java.util.List;
import java.util.Locale;

public class CityAdapter extends MBaseAdapter{
	private List<City> cities;
	/**
	 * Finished right after the chosen city is broadcast.
	 */
	private BaseActivity activity;
	public CityAdapter(Context context, List<City> cities, BaseActivity activity) {
		super(context);
		this.cities = cities;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final City city = cities.get(position);
		if(convertView==null){
			ViewHolder holder=new ViewHolder();
			convertView=View.inflate(mContext, R.layout.adapter_city, null);
			holder.city_name = (TextView) convertView.findViewById(R.id.city_name);
			holder.alpha = (TextView)convertView.findViewById(R.id.alpha);
			convertView.setTag(holder);
		}
		ViewHolder holder=(ViewHolder) convertView.getTag();
		holder.city_name.setText(city.getCityName());
		String currentStr=null;
		String hypy = cities.get(position).getPy();
		if(!StringUtil.isEmpty(hypy)){
			currentStr = hypy.substring(0,
					1).toUpperCase(Locale.getDefault());
		}

		// Every non-letter initial, such as a digit, becomes "#", so such cities group under one
		// header.
		if(currentStr == null ||(currentStr != null && !LetterUtil.isLetter(currentStr))) {
			currentStr = "#";
		}
		String previewStr=null;
		// Row 0 has no predecessor and compares against Constants.LETTER_DIVIDOR instead.
		if(position - 1 >= 0) {// 先判断位置是不是0
			String preHypy = cities.get(position - 1).getPy();
			if(!StringUtil.isEmpty(preHypy)){
				previewStr = preHypy.substring(0,			//获取上一项汉语拼音首字母
						1).toUpperCase(Locale.getDefault());
			}
			if(previewStr == null || (previewStr != null && !LetterUtil.isLetter(previewStr))) {
				previewStr = "#";
			}
		} else {
			previewStr = Constants.LETTER_DIVIDOR;
		}

		// For example, pinyin "beijing" then "changsha" give B then C, so the second row shows
		// header C; a following "chengdu" also gives C and hides its header.
		if(!previewStr.equals(currentStr)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);
		} else {
			holder.alpha.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent msgIntent = new Intent();
				msgIntent.setAction("changecity");
				msgIntent.putExtra("longitude", city.getLongitude());
				msgIntent.putExtra("latitude", city.getLatitude());
				msgIntent.putExtra("cityname", city.getCityName());
				msgIntent.putExtra("provincename", city.getProvinceName());
				// isLocation is always sent as 1 for a city picked from this list.
				msgIntent.putExtra("isLocation", 1);
				mContext.sendBroadcast(msgIntent);
				activity.finish();
			}
		});
		return convertView;
	}

	class ViewHolder{
		TextView city_name;
		TextView alpha;
	}
}
