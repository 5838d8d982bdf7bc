package com.eldero.android.base.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.gtzyb.jmportal.activity.R;

import org.json.JSONObject;

import java.util.ArrayList;

/** Rows of the delivery addresses: receiver, phone and address. */
public class PlaceAdapter extends BaseAdapter {
	private Context context;
	@SuppressWarnings("rawtypes")
	private ArrayList placeList;

	@SuppressWarnings("rawtypes")
	public PlaceAdapter(Context context, ArrayList placeList) {
		this.context = context;
		this.placeList = placeList;
	}

	@Override
	public int getCount() {
		return placeList.size();
	}

	@Override
	public Object getItem(int position) {
		return placeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_place_item, parent, false);
		}
		JSONObject place = (JSONObject) placeList.get(position);
		((TextView) convertView.findViewById(R.id.place_name)).setText(place.optString("name"));
		((TextView) convertView.findViewById(R.id.place_phone)).setText(place.optString("phone"));
		((TextView) convertView.findViewById(R.id.place_address)).setText(place.optString("address"));
		return convertView;
	}
}
