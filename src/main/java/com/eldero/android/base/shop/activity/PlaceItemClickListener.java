package com.eldero.android.base.shop.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eldero.gtzyb.jmportal.activity.R;

import org.json.JSONObject;

/** Tap on an address: orders go to it from now on (prefs hongze, placeId); back to the order. */
class PlaceItemClickListener implements AdapterView.OnItemClickListener {
	private final ShopPlacemanage activity;

	PlaceItemClickListener(ShopPlacemanage activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 holds no address. Every other row n shows placeList entry n - 1.
		if (position == 0) {
			return;
		}
		JSONObject place = (JSONObject) activity.placeList.get(position - 1);
		// commit writes synchronously, so the order page can read the new placeId as soon as this
		// screen closes.
		activity.preferences.edit().putString("placeId", place.optString("id")).commit();
		Toast.makeText(activity, "已选为收货地址", Toast.LENGTH_SHORT).show();
		activity.finish();
		activity.overridePendingTransition(0, R.anim.activity_out);
	}
}
