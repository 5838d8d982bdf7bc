/*
 * Shows the reply to a request for delivery addresses on the ShopPlacemanage screen. It reads the
 * Message built by the shop service: when arg1 is 0, obj is text to show; otherwise obj is the
 * list of rows.
 */
package com.eldero.android.base.shop.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldero.android.base.shop.adapter.PlaceAdapter;

import java.util.ArrayList;

/** The buyer's delivery addresses: shown in the list in place of the loading bar. */
class PlaceListHandler extends Handler {
	private final ShopPlacemanage activity;

	PlaceListHandler(ShopPlacemanage activity) {
		// Bound to the main looper, so views can be changed here whatever thread sends the reply.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		activity.loadingProgress.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
		// A refusal keeps the old rows, so a failed reload leaves the earlier addresses on screen.
		if (msg.arg1 == 0) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			return;
		}
		// The list is refilled in place rather than swapped, because this list object is the one
		// the adapter was built with.
		activity.placeList.clear();
		activity.placeList.addAll((ArrayList) msg.obj);
		if (activity.placeAdapter == null) {
			activity.placeAdapter = new PlaceAdapter(activity, activity.placeList);
			activity.listView.setAdapter(activity.placeAdapter);
		} else {
			activity.placeAdapter.notifyDataSetChanged();
		}
	}
}
