/*
 * Fetches the next page of search results while hasMore is true.
 */
package com.eldero.android.base.leaderBox.activity;

import android.widget.Toast;

import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;

/**
 * 加载下一页搜索结果，接在已有结果后面
 */
class SearchLoadListener implements SingleLayoutListView.OnLoadMoreListener {
	private LeaderMailboxlistSearch activity;

	SearchLoadListener(LeaderMailboxlistSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		if (!activity.hasMore) {
			activity.listView.onLoadMoreComplete();
			Toast.makeText(activity, "已经是最后一页了", Toast.LENGTH_SHORT).show();
			return;
		}
		// clearOnLoad is set to false before fetch so the new page is added after the current
		// rows. pageNum is raised first so that fetch can use the new value.
		activity.clearOnLoad = false;
		activity.pageNum++;
		activity.fetch();
	}
}
