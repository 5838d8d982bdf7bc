package com.eldero.android.base.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.gtzyb.jmportal.activity.R;

/** Buy: a logged-in user goes on to the order page with the goods; anyone else to the login. */
class ShopContentPayListener implements View.OnClickListener {
	private final ShopContent activity;

	ShopContentPayListener(ShopContent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// A null userInfo counts as logged out. In that case the goods are not passed on, and the
		// order page is not opened.
		if (activity.userInfo == null) {
			Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
			intent = new Intent(activity, UserCommonLogin.class);
		} else {
			intent = new Intent(activity, ShopSubmit.class);
			// The entity travels as a Serializable extra under "entity".
			intent.putExtra("entity", activity.shopEntity);
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in, 0);
	}
}
