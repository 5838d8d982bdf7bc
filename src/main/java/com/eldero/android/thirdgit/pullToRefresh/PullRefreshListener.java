/*
 * Callbacks for a pull-down refresh and a pull-up load of more.
 */
package com.eldero.android.thirdgit.pullToRefresh;

/**
 * 下拉刷新和上拉加载的监听器（PullRefeshAndLoadMore）
 */
public interface PullRefreshListener {
	void onRefresh();

	void onLoadMore();
}
