/*
 * Copies the new address from the form into the ShopAddPlace fields and checks it. It then sends
 * it to the shop service, whose reply goes to the screen's handler.
 */
package com.eldero.android.base.shop.activity;

import android.view.View;
import android.widget.Toast;

/** Save: refuses an empty receiver or a phone that is no mobile number, else sends the address. */
class ShopAddPlaceSaveListener implements View.OnClickListener {
	private final ShopAddPlace activity;

	ShopAddPlaceSaveListener(ShopAddPlace activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.receiverName = activity.nameEdit.getText().toString().trim();
		activity.receiverPhone = activity.phonesEdit.getText().toString().trim();
		activity.receiverPostcode = activity.postcodeEdit.getText().toString().trim();
		// The stored address is the chosen province, city and district, followed directly by the
		// typed street part with no separator. Only the typed part is trimmed.
		activity.receiverAddress = activity.provinceValue + activity.cityValue + activity.districtValue
				+ activity.placeEdit.getText().toString().trim();
		if (activity.receiverName.length() == 0) {
			Toast.makeText(activity, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		// A valid number is 1 followed by exactly ten digits, eleven in all. So 12345 or a number
		// with a +86 prefix is refused. The postcode is not checked.
		if (!activity.receiverPhone.matches("1\\d{10}")) {
			Toast.makeText(activity, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.shopService.addPlace(activity.handler, activity.openId, activity.receiverName,
				activity.receiverPhone, activity.receiverPostcode, activity.receiverAddress);
	}
}
