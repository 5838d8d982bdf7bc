package com.eldero.android.base.shop.activity;

import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;

import org.json.JSONObject;

/** Load more: asks for the orders after the last one shown, unless a load is under way. */
class ShopOrderLoadListener implements SingleLayoutListView.OnLoadMoreListener {
	private final ShopOrderList activity;

	ShopOrderLoadListener(ShopOrderList activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		if (!activity.loading && !activity.orderItems.isEmpty()) {
			activity.loading = true;
			JSONObject last = (JSONObject) activity.orderItems.get(activity.orderItems.size() - 1);
			activity.shopService.requestOrderList(activity.loadMoreHandler, activity.openId, last.optString("orderid"));
		}
	}
}
