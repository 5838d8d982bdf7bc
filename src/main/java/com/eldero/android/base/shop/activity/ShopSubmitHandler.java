/*
 * Runs the two-step order on the main thread. The PLACE_LIST reply picks an address and posts the
 * order through this same handler, and the next reply carries the payment page. A refusal at
 * either step ends the flow through done, which clears the busy flag and closes the dialog the
 * submit button opened.
 */
package com.eldero.android.base.shop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.shop.model.ShopService;
import com.eldero.gtzyb.jmportal.activity.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The order's answers: with the addresses it sends the order to the one chosen in the address
 * list (else the first; none: the buyer is sent to add one); a taken order opens its payment
 * page in the shop's web view.
 */
class ShopSubmitHandler extends Handler {
	private final ShopSubmit activity;

	ShopSubmitHandler(ShopSubmit activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 0) {
			done((String) msg.obj);
			return;
		}
		// Both the openId and the saved placeId come from the same "hongze" prefs file that the
		// submit button reads.
		SharedPreferences preferences = activity.getSharedPreferences("hongze", 0);
		if (msg.what == ShopService.PLACE_LIST) {
			ArrayList places = (ArrayList) msg.obj;
			if (places.isEmpty()) {
				done("请先添加收货地址");
				activity.startActivity(new Intent(activity, ShopPlacemanage.class));
				activity.overridePendingTransition(R.anim.activity_in, 0);
				return;
			}
			JSONObject place = (JSONObject) places.get(0);
			// Every row is checked and the loop never breaks, so with duplicate ids the last match
			// wins. For example, with ids a, b, c and saved b, b is used; with saved x, the first
			// row a stays.
			for (Object each : places) {
				if (((JSONObject) each).optString("id").equals(preferences.getString("placeId", ""))) {
					place = (JSONObject) each;
				}
			}
			activity.receiverName = place.optString("name");
			activity.receiverPhone = place.optString("phone");
			activity.receiverAddress = place.optString("address");
			// Passing this handler brings the order reply back here, and since its what is not
			// PLACE_LIST, the else branch handles it.
			activity.shopService.submitOrder(this, preferences.getString("openId", ""), activity.shopEntity,
					activity.quantity, activity.receiverName, activity.receiverPhone, activity.receiverAddress);
		} else {
			done("订单提交成功");
			Intent intent = new Intent(activity, ShopWebView.class);
			// In the order reply, obj is read as the payment page address.
			intent.putExtra("url", (String) msg.obj);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_in, 0);
			// The order screen closes, so going back from the payment page skips it.
			activity.finish();
		}
	}

	/**
	 * Runs at every end of the flow, success or refusal, so Submit can be pressed again.
	 */
	private void done(String text) {
		activity.isSubmitting = false;
		activity.progressDialog.dismiss();
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
