package com.eldero.android.thirdgit.pullToRefresh;

/**
 * PushRefreshListView的手势监听器，与下拉加载列表的判断相同
 */
public class PushGestureListener extends PullGestureListener {
}
