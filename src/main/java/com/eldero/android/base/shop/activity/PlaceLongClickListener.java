/*
 * Lets the buyer delete a delivery address by long-pressing its row. A confirm dialog comes first,
 * then the shop service is called, and its reply goes to the screen's delete handler.
 */
package com.eldero.android.base.shop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/** Long press on an address: asks, then deletes it on the server. */
class PlaceLongClickListener implements AdapterView.OnItemLongClickListener {
	private final ShopPlacemanage activity;

	PlaceLongClickListener(ShopPlacemanage activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of placeList (position 1 is element 0), so position 0 holds
		// no address. Returning false leaves that press unhandled.
		if (position == 0) {
			return false;
		}
		final JSONObject place = (JSONObject) activity.placeList.get(position - 1);
		new AlertDialog.Builder(activity).setMessage("确定删除该收货地址？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.shopService.deletePlace(activity.deleteHandler, activity.openId, place.optString("id"));
					}
				}).setNegativeButton("取消", null).show();
		// Returning true marks the long press as consumed.
		return true;
	}
}
