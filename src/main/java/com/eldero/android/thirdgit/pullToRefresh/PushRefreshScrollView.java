/*
 * A ScrollView whose only child is a vertical layout holding a refresh header above the caller's
 * content. Callers add content with addChild, then call init once; init measures the header, hides
 * it above the top with negative padding, and attaches the layout. Touch handling grows the header
 * as the user drags down from the top, and a release past the header's height fires the listener.
 * onRefreshComplete must then be called to hide the header and allow new pulls.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 实现下拉更新的ScrollView：addChild 加入内容，init 装上刷新布局；在顶部下拉超过刷新布局高度后松开即刷新
 */
public class PushRefreshScrollView extends ScrollView {
	private static final int RATIO = 3; // 拖动距离与布局位移的比例

	private LinearLayout contentView; // 刷新布局和内容
	private LinearLayout headerView; // 下拉刷新布局
	private ProgressBar progressBar;
	private TextView tipsText;
	private int headerHeight;
	private int startY = -1; // 按下的Y坐标，-1 表示未在下拉
	/**
	 * Set from a triggering release until onRefreshComplete; while set, touches go straight to
	 * ScrollView, so a second refresh cannot start.
	 */
	private boolean isLoading;
	private ScrollRefreshListener refreshListener;

	public PushRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pull_refresh_header, contentView, false);
		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		contentView.addView(headerView);
	}

	/**
	 * 加入滚动的内容
	 */
	public void addChild(View child) {
		contentView.addView(child);
	}

	/**
	 * 装上内容，刷新布局先隐藏在顶部之上
	 */
	public void init() {
		// Measured unconstrained because the header has not been laid out yet; this gives its
		// natural height.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		addView(contentView);
	}

	public void setonRefreshListener(ScrollRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新结束执行
	 */
	public void onRefreshComplete() {
		isLoading = false;
		progressBar.setVisibility(View.GONE);
		tipsText.setText(R.string.pull_refresh_pull);
		headerView.setPadding(0, -headerHeight, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null && !isLoading) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull can only begin when the view is scrolled to the very top.
				startY = getScrollY() == 0 ? y : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that started further down can still become a pull once scrolling reaches
				// the top.
				if (startY < 0 && getScrollY() == 0) {
					startY = y;
				}
				if (startY >= 0 && y > startY) {
					// With RATIO 3 and a 60 px header, a 90 px drag sets top padding to -30,
					// showing half the header; a 180 px drag shows all of it.
					headerView.setPadding(0, (y - startY) / RATIO - headerHeight, 0, 0);
					tipsText.setText((y - startY) / RATIO >= headerHeight ? R.string.pull_refresh_release : R.string.pull_refresh_pull);
					// Consuming the move stops ScrollView from scrolling while the header is being
					// pulled.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// Same threshold as the tip text: with a 60 px header, a release after 180 px or
				// more starts the refresh; anything less hides the header again.
				if (startY >= 0 && (y - startY) / RATIO >= headerHeight) {
					isLoading = true;
					headerView.setPadding(0, 0, 0, 0);
					progressBar.setVisibility(View.VISIBLE);
					tipsText.setText(R.string.pull_refresh_refreshing);
					refreshListener.onRefresh();
				} else {
					headerView.setPadding(0, -headerHeight, 0, 0);
				}
				startY = -1;
				break;
			}
		}
		return super.onTouchEvent(event);
	}
}
