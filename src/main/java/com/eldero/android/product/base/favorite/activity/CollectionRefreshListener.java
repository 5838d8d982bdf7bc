package com.eldero.android.product.base.favorite.activity;

import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;

/**
 * Pull to refresh: reloads the favourites from the first page.
 */
class CollectionRefreshListener implements SingleLayoutListView.OnRefreshListener {
	private FavoriteListActivity activity;

	CollectionRefreshListener(FavoriteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Same path as the first load: page 1, with the list replaced rather than appended.
		activity.refreshData();
	}
}
