/*
 * Loads the next page of letters until pageNum reaches pageCount.
 */
package com.eldero.android.base.leaderBox.activity;

import android.widget.Toast;

import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;

/**
 * 加载下一页信件
 */
class ListLoadListener implements SingleLayoutListView.OnLoadMoreListener {
	private LeaderMailboxList activity;

	ListLoadListener(LeaderMailboxList activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// Example: with pageCount 3, a pageNum of 3 stops here and closes the load footer. A
		// pageNum of 2 becomes 3 and is stored as "pagenum" before the request, so the shared
		// params carry the new page.
		if (activity.pageNum >= activity.pageCount) {
			activity.listView.onLoadMoreComplete();
			Toast.makeText(activity, "已经是最后一页了", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.pageNum++;
		activity.params.putInt("pagenum", activity.pageNum);
		activity.mailboxService.requestMailList(activity.params);
	}
}
