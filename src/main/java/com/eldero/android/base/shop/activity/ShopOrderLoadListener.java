package com.eldero.android.base.shop.activity;

import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;

import org.json.JSONObject;

/**
 * Load more: asks for the orders after the last one shown (none shown: the newest), unless a load
 * is under way.
 */
class ShopOrderLoadListener implements SingleLayoutListView.OnLoadMoreListener {
	private final ShopOrderList activity;

	ShopOrderLoadListener(ShopOrderList activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// The flag is set before the request and cleared by every answer of the load-more handler.
		if (!activity.loading) {
			activity.loading = true;
			// The orderid of the last row shown is the paging key. "" asks for the newest page.
			String lastId = activity.orderItems.isEmpty() ? ""
					: ((JSONObject) activity.orderItems.get(activity.orderItems.size() - 1)).optString("orderid");
			activity.shopService.requestOrderList(activity.loadMoreHandler, activity.openId, lastId);
		}
	}
}
