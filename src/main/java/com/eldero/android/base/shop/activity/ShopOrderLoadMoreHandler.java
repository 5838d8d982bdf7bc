/*
 * Appends a load-more page of orders to the list and reuses the parent's showOrders to display it.
 */
package com.eldero.android.base.shop.activity;

import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

/** The next page of orders: added under the list; an empty page ends the loading. */
class ShopOrderLoadMoreHandler extends ShopOrderRefreshHandler {

	ShopOrderLoadMoreHandler(ShopOrderList activity) {
		super(activity);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// The flag is cleared before any return, so a refused or empty page still allows the next
		// load.
		activity.loading = false;
		activity.listView.setLoadFailed(msg.arg1 == 0);
		activity.listView.onLoadMoreComplete();
		if (msg.arg1 == 0) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.pageItems = (ArrayList) msg.obj;
		if (activity.pageItems.isEmpty()) {
			Toast.makeText(activity, "没有更多订单了", Toast.LENGTH_SHORT).show();
			// An empty page turns load-more off. The refresh handler turns it back on.
			activity.listView.setCanLoadMore(false);
			return;
		}
		// Appended, whereas the parent's refresh replaces the whole list.
		activity.orderItems.addAll(activity.pageItems);
		showOrders();
	}
}
