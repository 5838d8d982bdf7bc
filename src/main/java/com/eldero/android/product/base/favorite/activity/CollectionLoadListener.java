package com.eldero.android.product.base.favorite.activity;

import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;

/**
 * Load more: asks FavoriteBlf for the next page, appended to the list.
 */
class CollectionLoadListener implements SingleLayoutListView.OnLoadMoreListener {
	private FavoriteListActivity activity;

	CollectionLoadListener(FavoriteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.isRefresh = false;
		activity.isLoading = true;
		// page moves ahead before the load. loadPage reads the next LIST_COUNT rows of the local
		// table on this thread.
		activity.page++;
		activity.collectionManager.loadPage(activity.page);
	}
}
