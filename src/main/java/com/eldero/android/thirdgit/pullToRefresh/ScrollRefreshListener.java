/*
 * Called when a PushRefreshScrollView pull is released past its threshold.
 */
package com.eldero.android.thirdgit.pullToRefresh;

/**
 * 下拉刷新的监听器（PushRefreshScrollView）
 */
public interface ScrollRefreshListener {
	void onRefresh();
}
