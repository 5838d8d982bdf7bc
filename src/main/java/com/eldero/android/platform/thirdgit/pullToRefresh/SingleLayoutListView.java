/*
 * Refreshing runs as a state machine in state. DONE hides the header above the top with negative
 * padding, the two pull states follow the finger, and REFRESHING pins the header open until
 * onRefreshComplete. onTouchEvent begins tracking a pull only while firstItemIndex, set by
 * onScroll, is 0, and skips tracking during a load-more. A load-more starts from a footer click or
 * from an idle scroll ending on the last row. isLoadingMore blocks a second start until
 * onLoadMoreComplete.
 */
package com.eldero.android.platform.thirdgit.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.platform.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、底部加载更多的ListView。刷新头部总占第0行（列表项位置从1开始）；
 * 加载更多的底部在setCanLoadMore(true)时加入，滑到底部停下（自动加载）或点击时加载。
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部位移的比例 */
	private static final int RATIO = 3;

	private LinearLayout headerView;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerTips;
	private TextView headerLastUpdated;
	private int headerHeight;
	private LinearLayout footerView;
	private ProgressBar footerProgress;
	private TextView footerTips;

	private int state = DONE;
	private boolean isRecord;
	private int startY;
	private int firstItemIndex;
	private boolean isLoadingMore;

	private boolean canRefresh;
	private boolean canLoadMore;
	private boolean autoLoadMore;
	private boolean moveToFirstItemAfterRefresh;
	private boolean doRefreshOnUIChanged;
	private boolean loadFailed;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public SingleLayoutListView(Context context) {
		super(context);
		init(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.pull_refresh_header, this, false);
		headerArrow = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		headerTips = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		headerLastUpdated = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		// Measured with unspecified specs because the header isn't laid out yet; its height sets
		// both the hidden offset and the release threshold.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headerView.measure(unspecified, unspecified);
		headerHeight = headerView.getMeasuredHeight();
		// Top padding of minus its height pushes the whole header above the list's top edge.
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView, null, false);

		footerView = (LinearLayout) inflater.inflate(R.layout.pull_refresh_footer, this, false);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.foot_progressBar);
		footerTips = (TextView) footerView.findViewById(R.id.foot_tipsTextView);
		footerTips.setText(R.string.load_more);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After a failure this click is the only retry, because auto-load stays off while
				// loadFailed is true.
				if (!isLoadingMore) {
					startLoadMore();
				}
			}
		});
		setOnScrollListener(this);
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// The count check stops repeated true calls from adding the footer twice.
		if (canLoadMore && getFooterViewsCount() == 0) {
			addFooterView(footerView, null, false);
		} else if (!canLoadMore) {
			removeFooterView(footerView);
		}
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
		this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
	}

	/** 为true时，列表第一次显示（尺寸确定）或尺寸改变时自动刷新一次 */
	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
		this.doRefreshOnUIChanged = doRefreshOnUIChanged;
	}

	/** 本次加载更多是否失败；失败时底部提示点击重试，且不再自动加载 */
	public void setLoadFailed(boolean loadFailed) {
		this.loadFailed = loadFailed;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * Until this is called, state stays REFRESHING, the header stays open and pulls are ignored.
	 */
	public void onRefreshComplete() {
		setState(DONE);
		headerLastUpdated.setText(getResources().getString(R.string.pull_refresh_last_updated)
				+ new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		if (moveToFirstItemAfterRefresh) {
			// Position 0 is the header row, so this scrolls to the very top.
			setSelection(0);
		}
	}

	/**
	 * Call setLoadFailed before this so the footer shows the right text; the flag isn't reset
	 * here.
	 */
	public void onLoadMoreComplete() {
		isLoadingMore = false;
		footerProgress.setVisibility(View.GONE);
		footerTips.setText(loadFailed ? R.string.load_more_failed : R.string.load_more);
	}

	private void startLoadMore() {
		// Set before the listener runs, so an onLoadMoreComplete called inside it still ends idle.
		isLoadingMore = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerTips.setText(R.string.load_more_loading);
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	private void startRefresh() {
		// The state changes first, so a listener that completes at once leaves the header closed.
		setState(REFRESHING);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void setState(int newState) {
		state = newState;
		headerArrow.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		headerArrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		headerProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case PULL_TO_REFRESH:
			headerTips.setText(R.string.pull_refresh_pull);
			break;
		case RELEASE_TO_REFRESH:
			headerTips.setText(R.string.pull_refresh_release);
			break;
		case REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			headerTips.setText(R.string.pull_refresh_refreshing);
			break;
		default:
			headerView.setPadding(0, -headerHeight, 0, 0);
			headerTips.setText(R.string.pull_refresh_pull);
			break;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Fires on first layout, when the size changes from 0, and on every later resize, but only
		// when idle, so an ongoing refresh isn't restarted.
		if (doRefreshOnUIChanged && canRefresh && state == DONE) {
			startRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// During a load-more, the event still reaches ListView for normal scrolling.
		if (canRefresh && !isLoadingMore) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 0 means the header row is the first visible row.
				if (firstItemIndex == 0) {
					isRecord = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// 从列表中部拖到顶部时，从此处开始计算下拉距离
				if (!isRecord && firstItemIndex == 0) {
					// The finger position at this point becomes the zero point of the pull.
					isRecord = true;
					startY = y;
				}
				if (isRecord && state != REFRESHING) {
					// For example, a 300 pixel drag gives offset 100. With a 90 pixel header, that
					// is RELEASE_TO_REFRESH with top padding 10.
					int offset = (y - startY) / RATIO;
					if (offset > 0) {
						setState(offset >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
						headerView.setPadding(0, offset - headerHeight, 0, 0);
						// Keeps the rows pinned at the top while the header grows.
						setSelection(0);
					} else if (state != DONE) {
						// Dragging back above the start point hides the header again.
						setState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// ACTION_CANCEL counts as a lift, so a gesture taken by a parent view can still
				// start a refresh.
				if (state == RELEASE_TO_REFRESH) {
					startRefresh();
				} else if (state == PULL_TO_REFRESH) {
					setState(DONE);
				}
				isRecord = false;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停在最后一行（底部）时自动加载；需有数据行，且上次未失败、未在刷新
		if (scrollState == SCROLL_STATE_IDLE && canLoadMore && autoLoadMore && !isLoadingMore && !loadFailed
				&& state == DONE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			// For example, 20 rows plus the header and footer give getCount 22, so this runs only
			// when position 21, the footer, is the last visible position.
			startLoadMore();
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
