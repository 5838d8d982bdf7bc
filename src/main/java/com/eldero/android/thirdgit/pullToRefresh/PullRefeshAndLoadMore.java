/*
 * A ListView with a pull-down refresh header and a pull-up load-more footer, each hidden by
 * negative padding equal to its measured height. onTouchEvent follows one gesture. ACTION_DOWN
 * records startY. Each ACTION_MOVE picks a direction from the sign of the drag, moves the single
 * state field through DONE, PULL_TO_REFRESH and RELEASE_TO_REFRESH, and grows the matching layout.
 * ACTION_UP either falls back to DONE or enters LOADING and calls the listener. isRefreshing and
 * isLoadingMore decide whether the header or the footer follows state, and the caller ends each
 * load with onRefreshComplete.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 下拉刷新和上拉加载
 */
public class PullRefeshAndLoadMore extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Public; setAdapter and onRefreshComplete also write the current time into it.
	 */
	public TextView headerLastUpdatedText;

	private LayoutInflater inflater; // 用于装载布局文件
	private LinearLayout headerView; // 下拉刷新布局
	private LinearLayout footerView; // 上拉加载布局

	private ProgressBar footerProgress;
	private ProgressBar headerProgress;
	private ImageView arrowImage; // 下拉图标
	private RotateAnimation flipUp; // 向上翻转180度
	private RotateAnimation flipDown; // 向下翻转180度
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; startY is taken only while
	 * this is false.
	 */
	private boolean isPulling; // 当前是否下拉
	private boolean isRefreshing; // 当前是否正在刷新
	private boolean isLoadingMore = false; // 当前是否处于上拉加载中
	private boolean isFlipped; // 当前是否已经翻转
	/**
	 * Set by onScrollStateChanged when the last visible position is the last adapter position,
	 * which counts the footer; the footer grows only while this holds.
	 */
	private boolean isAtBottom = false; // 当前是否到达底部

	private int headerHeight; // 下拉刷新布局的高度
	private int footerHeight; // 上拉加载布局的高度
	private int startY; // 按下的Y坐标
	private int firstVisibleItem; // 第一个可见的Item

	/**
	 * Starts at DONE. This one value is shared by the header and the footer, and isRefreshing or
	 * isLoadingMore tells which of them it belongs to.
	 */
	private int state = 3; // 箭头翻转状态
	private static final int DONE = 3;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int LOADING = 2;
	private static final int RELEASE_TO_LOADING = 4;
	/**
	 * The layout moves one pixel for every RATIO pixels of drag.
	 */
	private static final int RATIO = 2; // 拖动距离与布局位移的比例

	private Context context; // 上下文
	private PullRefreshListener refreshListener; // 刷新监听器
	private boolean refreshEnabled; // 是否启用刷新功能

	private GestureDetector gestureDetector = new GestureDetector(new PullGestureListener()); // 手势监听器

	public PullRefeshAndLoadMore(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public PullRefeshAndLoadMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * 测量视图
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		// Measures a layout before it is attached, so its height is known for hiding it. A missing
		// LayoutParams is treated as full width with wrap-content height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is used exactly; a wrap or match height is measured UNSPECIFIED,
		// so the layout reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.pull_refresh_header, null);
		footerView = (LinearLayout) inflater.inflate(R.layout.pull_refresh_footer, null);
		initHeader();
		initFooter();
		initAnimations();
		// 监听滑动事件
		this.setOnScrollListener(this);
	}

	/**
	 * 初始化刷新布局
	 */
	private void initHeader() {
		arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		headerLastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		// A top padding of minus its own height pushes the header fully above the list; the DONE
		// case of updateHeaderState restores this value.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		addHeaderView(headerView, null, false);
	}

	/**
	 * 初始化加载布局
	 */
	private void initFooter() {
		footerProgress = (ProgressBar) footerView.findViewById(R.id.foot_progressBar);
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		// A bottom padding of minus its own height hides the footer the same way; LOADING sets it
		// back to 0.
		footerView.setPadding(0, 0, 0, -1 * footerHeight);
		footerView.invalidate();
		addFooterView(footerView, null, false);
	}

	/**
	 * 初始化旋转动画
	 */
	private void initAnimations() {
		// fillAfter keeps the arrow at its end angle after each animation until clearAnimation is
		// called.
		flipUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUp.setInterpolator(new LinearInterpolator());
		flipUp.setDuration(250);
		flipUp.setFillAfter(true);
		flipDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDown.setInterpolator(new LinearInterpolator());
		flipDown.setDuration(200);
		flipDown.setFillAfter(true);
	}

	/**
	 * 更新刷新布局
	 */
	private void updateHeaderState() {
		switch (state) {
		case RELEASE_TO_REFRESH: // 如手指处于释放图标状态
			arrowImage.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerLastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			// The move handler sets isFlipped when entering this state, so a later return to
			// PULL_TO_REFRESH plays flipDown back.
			arrowImage.startAnimation(flipUp);
			break;
		case PULL_TO_REFRESH: // 如手指处于下拉图标状态
			headerProgress.setVisibility(View.GONE);
			headerLastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			if (isFlipped) {
				isFlipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDown);
			}
			break;

		case LOADING: // 如手指处于加载状态
			// Zero padding keeps the header fully shown while the refresh runs.
			headerView.setPadding(0, 0, 0, 0);
			headerProgress.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			headerLastUpdatedText.setVisibility(View.VISIBLE);
			break;

		case DONE: // 如手指处于完成状态
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headerProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.pull_refresh_down);
			headerLastUpdatedText.setVisibility(View.VISIBLE);
			break;
		case RELEASE_TO_LOADING: // 如手指处于正在加载中的状态
			break;
		}
	}

	/**
	 * 更新加载布局
	 */
	private void updateFooterState() {
		switch (state) {
		case RELEASE_TO_REFRESH: // 如手指处于释放图标状态
			footerProgress.setVisibility(View.VISIBLE);
			break;
		case PULL_TO_REFRESH: // 如手指处于下拉图标状态
			footerProgress.setVisibility(View.VISIBLE);
			if (isFlipped) {
				isFlipped = false;
			}
			break;

		case LOADING: // 如手指处于加载状态
			footerView.setPadding(0, 0, 0, 0);
			footerProgress.setVisibility(View.VISIBLE);
			break;

		case DONE: // 如手指处于完成状态
			footerView.setPadding(0, 0, 0, -1 * footerHeight);
			footerProgress.setVisibility(View.GONE);
			break;
		case RELEASE_TO_LOADING: // 如手指处于正在加载中的状态
			break;
		}
	}

	/**
	 * 通知刷新
	 */
	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
	/**
	 * 通知加载更多
     */
    private void notifyLoadMore(){
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

	/**
	 * 手指下拉更新刷新结束执行
	 */
	public void onRefreshComplete() {
		// Must be called after the listener's refresh or load finishes; until then state stays
		// LOADING and every move goes straight to ListView.
		state = DONE;
		Time time = new Time();
		time.setToNow();
		// Time.month is zero-based, hence the +1.
		int month = time.month + 1;
		int day = time.monthDay;
		int hour = time.hour;
		int minute = time.minute;
		// Only the layout that was active is updated. Both flags are then cleared, so the next
		// gesture decides afresh.
		if (isRefreshing) {
			if (minute < 10) {
				headerLastUpdatedText.setText("最后更新：" + month + "-" + day + " " + hour + ":" + minute);
			} else {
				headerLastUpdatedText.setText("最后更新：" + month + "-" + day + " " + hour + ":" + minute);
			}
			updateHeaderState();
		}
		if (isLoadingMore) {
			updateFooterState();
		}
		isLoadingMore = false;
		isRefreshing = false;
		isAtBottom = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts only when ListView would and the gesture detector agrees; because &&
		// short-circuits, the detector sees an event only when the first part is true.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

	/**
	 * 滑动中的动作
     */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		if (this.firstVisibleItem == 0) {
			isAtBottom = false;
		}

	}

	/**
	 * 滑动状态监听器：手指没有滑动状态、按下拖动状态、松开状态
     */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this is true only when the footer row is the
		// last visible one.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			this.isAtBottom = true;
		} else {
			this.isAtBottom = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 如果项目启用了下拉刷新功能
		if (refreshEnabled) {
			switch (event.getAction()) {
            // 手指落在滑动区域
			case MotionEvent.ACTION_DOWN:
				// 记录开始拖动的位置
				if (!isPulling) {
					isPulling = true;
					// startY is kept for the whole gesture, so every move is measured from the
					// first touch.
					startY = (int) event.getY();
				}
				break;
            // 手指离开滑动区域
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// 不在加载状态时处理松手
				if (state != LOADING && state != RELEASE_TO_LOADING) {
					// 未达到释放距离，恢复完成状态
					if (state == PULL_TO_REFRESH) {
						state = DONE;
						if (isLoadingMore) {
							updateFooterState();
						}
						if (isRefreshing) {
							updateHeaderState();
						}
					}
					// 达到释放距离，开始加载或刷新
					if (state == RELEASE_TO_REFRESH) {
						// The previous step already turned PULL_TO_REFRESH into DONE, so only a
						// drag that reached RELEASE_TO_REFRESH starts loading here.
						state = LOADING;
						if (isLoadingMore) {
							updateFooterState();
							notifyLoadMore();
						}
						if (isRefreshing) {
							updateHeaderState();
							notifyRefresh();
						}
					}
				}
				isPulling = false;
				isFlipped = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
//				上拉加载
				if ((tempY-startY)<0){
                    this.isLoadingMore = true;
                    if (state == LOADING) {
                        return super.onTouchEvent(event);
                    }

                    // A pull-down earlier in this gesture is dropped and its header hidden again, so
                    // only load-more can fire on release.
                    if (this.isRefreshing) {
                        this.isRefreshing = false;
                        headerView.setPadding(0, -1 * headerHeight, 0, 0);
                    }
                    // 如果手指处于拖动中
                    if (isPulling && state != RELEASE_TO_LOADING) {
                        // 上拉过程中未达到一定距离时的方向变换
                        if (state == RELEASE_TO_REFRESH) {
                            if ((startY - tempY) / RATIO < footerHeight && (startY - tempY) > 0) {
                                state = PULL_TO_REFRESH;
                                updateFooterState();
                            } else if ((startY - tempY) <= 0) {
                                state = DONE;
                                updateFooterState();
                            }
                        }
                        // 上拉至释放过程的方向变换
                        if (state == PULL_TO_REFRESH && this.isAtBottom) {
                            // Threshold example: footerHeight 50 needs 100 pixels of upward drag,
                            // since 100/2 = 50, and this step also needs isAtBottom.
                            if ((startY - tempY) / RATIO >= footerHeight) {
                                state = RELEASE_TO_REFRESH;
                                isFlipped = true;
                                updateFooterState();
                            } else if ((startY - tempY) <= 0) {
                                state = DONE;
                                updateFooterState();
                            }
                        }
                        // 上拉一定距离的时候
                        if (state == DONE && (startY - tempY) > 0) {
                            state = PULL_TO_REFRESH;
                            updateFooterState();
                        }
                        // 更新上拉布局的分割距离
                        if (this.isAtBottom) {
                            if (state == PULL_TO_REFRESH) {
                                // Footer padding tracks the drag: 60 pixels up with footerHeight
                                // 50 gives 30 - 50 = -20, so the footer is partly shown; it
                                // reaches 0 at the threshold.
                                footerView.setPadding(0, 0, 0, (startY - tempY) / RATIO + -1 * footerHeight);
                            }
                            if (state == RELEASE_TO_REFRESH) {
                                footerView.setPadding(0, 0, 0, (startY - tempY) / RATIO - footerHeight);
                            }
                        }
                    }
                    // Leaves the switch, so the pull-down code never runs for an upward move.
                    break;

                }
//				下拉刷新
				this.isRefreshing = true;
				// 如果处于加载状态，不再进行后面的处理
				if (state == LOADING) {
					return super.onTouchEvent(event);
				}
				// A pull-up earlier in this gesture is dropped and its footer hidden again, so only
				// refresh can fire on release.
				if (this.isLoadingMore) {
					this.isLoadingMore = false;
					footerView.setPadding(0, 0, 0, -1 * footerHeight);
					footerProgress.setVisibility(View.GONE);
				}
				// 如果手指处于拖动中
				// Only at the top of the list: the hidden header has no height, so there the first
				// visible row can be the first data row.
				if (isPulling && state != RELEASE_TO_LOADING && firstVisibleItem <= getHeaderViewsCount()) {
					// 下拉过程中未达到一定距离时的方向变换
					if (state == RELEASE_TO_REFRESH) {
						if ((tempY - startY) / RATIO < headerHeight && (tempY - startY) > 0) {
							state = PULL_TO_REFRESH;
							updateHeaderState();
						} else if ((tempY - startY) <= 0) {
							state = DONE;
							updateHeaderState();
						}
					}
					// 下拉至释放过程的方向变换
					if (state == PULL_TO_REFRESH) {
						// Example with headerHeight 60: a 100-pixel drag gives 50 and stays
						// PULL_TO_REFRESH, while 120 gives 60 and switches to RELEASE_TO_REFRESH
						// with padding 0.
						if ((tempY - startY) / RATIO >= headerHeight) {
							state = RELEASE_TO_REFRESH;
							isFlipped = true;
							updateHeaderState();
						} else if ((tempY - startY) <= 0) {
							state = DONE;
							updateHeaderState();
						}
					}
					// 下拉一定距离的状态
					if (state == DONE && (tempY - startY) > 0) {
						// Entering PULL_TO_REFRESH here lets the padding step below start showing
						// the header in this same move.
						state = PULL_TO_REFRESH;
						updateHeaderState();
					}
					// 更新下拉布局的分割距离
					if (state == PULL_TO_REFRESH) {
						headerView.setPadding(0, (tempY - startY) / RATIO + -1 * headerHeight, 0, 0);
					}
					if (state == RELEASE_TO_REFRESH) {
						headerView.setPadding(0, (tempY - startY) / RATIO - headerHeight, 0, 0);
					}
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置适配器并更新最后更新时间
     */
	public void setAdapter(BaseAdapter adapter) {
		// An overload for BaseAdapter only; a call through a ListAdapter reference goes to
		// ListView.setAdapter and skips the timestamp.
		Time time = new Time();
		time.setToNow();
		int month = time.month + 1;
		int day = time.monthDay;
		int hour = time.hour;
		int minute = time.minute;
		if (minute < 10) {
			headerLastUpdatedText.setText("最后更新：" + month + "-" + day + " " + hour + ":" + minute);
		} else {
			headerLastUpdatedText.setText("最后更新：" + month + "-" + day + " " + hour + ":" + minute);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 设置刷新监听器
     */
	public void setonRefreshListener(PullRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Until a listener is set, onTouchEvent skips all pull handling.
		refreshEnabled = true;
	}
}
