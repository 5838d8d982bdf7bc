/*
 * Binds each delivery address row, a JSONObject in the list given to the constructor, to the
 * shop_place_item layout. The list is handed to the ListAdapter base.
 */
package com.eldero.android.base.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.gtzyb.jmportal.activity.R;

import org.json.JSONObject;

import java.util.ArrayList;

/** Rows of the delivery addresses: receiver, phone and address. */
public class PlaceAdapter extends ListAdapter {

	@SuppressWarnings("rawtypes")
	public PlaceAdapter(Context context, ArrayList placeList) {
		super(context, placeList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class's inflate is given the recycled view along with the parent.
		convertView = inflate(R.layout.shop_place_item, convertView, parent);
		// optString gives "" for a missing key, so a row lacking a field shows empty text instead
		// of throwing.
		JSONObject place = (JSONObject) items.get(position);
		((TextView) convertView.findViewById(R.id.place_name)).setText(place.optString("name"));
		((TextView) convertView.findViewById(R.id.place_phone)).setText(place.optString("phone"));
		((TextView) convertView.findViewById(R.id.place_address)).setText(place.optString("address"));
		return convertView;
	}
}
