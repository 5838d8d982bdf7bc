package com.eldero.android.base.shop.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldero.android.base.shop.adapter.ShopOrderAdapter;

import java.util.ArrayList;

/** The newest page of orders: replaces the list (the first load and each pull to refresh). */
class ShopOrderRefreshHandler extends Handler {
	/**
	 * The field is package-visible so the load-more subclass can use it.
	 */
	final ShopOrderList activity;

	ShopOrderRefreshHandler(ShopOrderList activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// The flag is cleared first, on success and on failure, so another pull can always start.
		activity.refreshing = false;
		activity.contentLayout.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		// On failure the rows already shown are kept.
		if (msg.arg1 == 0) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.pageItems = (ArrayList) msg.obj;
		// orderItems is refilled in place rather than replaced. showOrders relies on that same
		// list.
		activity.orderItems.clear();
		activity.orderItems.addAll(activity.pageItems);
		showOrders();
		// Each successful refresh lets paging start again after an empty page ended it.
		activity.listView.setCanLoadMore(true);
	}

	/** Shows the orders: a first page sets the list's adapter, a later one refreshes it. */
	void showOrders() {
		if (activity.shopAdapter == null) {
			activity.shopAdapter = new ShopOrderAdapter(activity, activity.orderItems);
			activity.listView.setAdapter(activity.shopAdapter);
		} else {
			activity.shopAdapter.notifyDataSetChanged();
		}
	}
}
