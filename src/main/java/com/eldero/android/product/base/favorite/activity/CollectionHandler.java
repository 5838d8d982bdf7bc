package com.eldero.android.product.base.favorite.activity;

import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.favorite.model.FavoriteBlf;

import java.util.ArrayList;

/**
 * Shows a page FavoriteBlf loaded: ends the refresh or load-more under way and updates the list.
 */
class CollectionHandler extends Handler {
	private FavoriteListActivity activity;

	CollectionHandler(FavoriteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == FavoriteBlf.FAVORITE_LIST) {
			// newDataList is set before updateList, which reads it. isRefresh picks which loading
			// state to end and whether updateList replaces or appends. isLoading is cleared on
			// every page.
			activity.newDataList = (ArrayList) msg.obj;
			if (activity.isRefresh) {
				activity.listView.onRefreshComplete();
			} else {
				activity.listView.onLoadMoreComplete();
			}
			activity.isLoading = false;
			activity.updateList();
		}
	}
}
