/*
 * Single callback, fired when a pull-down refresh is released.
 */
package com.eldero.android.thirdgit.pullToRefresh;

/**
 * 下拉刷新的监听器（PushRefreshListView）
 */
public interface PushRefreshListener {
	void onRefresh();
}
