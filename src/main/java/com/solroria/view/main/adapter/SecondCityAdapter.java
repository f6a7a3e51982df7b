/*
 * Shows a LinkedList of cities as a list of names, one adapter_secondcity row per city, reusing
 * recycled rows.
 */
package com.solroria.view.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroria.view.main.MBaseAdapter;
import com.solroria.view.main.model.City;
import com.zenlevio.als.R;

import java.util.LinkedList;

/**
 * 第二级城市列表，点击由Activity的onItemClick处理
 */
public class SecondCityAdapter extends MBaseAdapter {
	private LinkedList<City> cities;

	public SecondCityAdapter(Context context, LinkedList<City> cities) {
		super(context);
		// The list is kept by reference, so later changes show up only after the caller notifies
		// the adapter.
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		// get on a LinkedList walks the list, so each lookup takes time in proportion to the
		// position.
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_secondcity, null);
		}
		TextView city_name = (TextView) convertView.findViewById(R.id.city_name);
		city_name.setText(cities.get(position).getCityName());
		return convertView;
	}
}
