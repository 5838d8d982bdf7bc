package com.eldero.android.base.shop.activity;

import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;

/** Pull to refresh: asks again for the newest page of orders, unless a refresh is under way. */
class ShopOrderRefreshListener implements SingleLayoutListView.OnRefreshListener {
	private final ShopOrderList activity;

	ShopOrderRefreshListener(ShopOrderList activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Refresh and load-more use separate flags, so one can run while the other is in flight.
		if (!activity.refreshing) {
			activity.refreshing = true;
			activity.shopService.requestOrderList(activity.refreshHandler, activity.openId, "");
		}
	}
}
