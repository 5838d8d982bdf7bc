/*
 * A ListView with pull-down refresh only. A measured header is hidden by negative top padding and
 * revealed as the user drags down from the top, and a listener is called on release past the
 * threshold. onTouchEvent starts a pull only while the first visible position is 0, moves state
 * through DONE, PULL_TO_REFRESH and RELEASE_TO_REFRESH, and on release either hides the header or
 * enters LOADING and calls onRefresh. The caller ends loading with onRefreshComplete, which stamps
 * the time and hides the header.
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
 * 实现下拉更新的ListView功能
 */
public class PushRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Public; setAdapter and onRefreshComplete write the current time into it.
	 */
	public TextView headerLastUpdatedText;

	private LayoutInflater inflater; // 用于装载布局文件
	private LinearLayout headerView; // 下拉刷新布局
	private ProgressBar progressBar;
	private ImageView arrowImage; // 下拉图标
	private RotateAnimation flipUp; // 向上翻转180度
	private RotateAnimation flipDown; // 向下翻转180度

	private boolean isPulling; // 当前是否下拉
	private boolean isFlipped; // 当前是否已经翻转

	private int headerHeight; // 下拉刷新布局的高度
	private int startY; // 按下的Y坐标
	/**
	 * Updated by onScroll; position 0 is the header row, so 0 means the list is at its top.
	 */
	private int firstVisibleItem; // 第一个可见的Item

	private int state; // 箭头翻转状态
	private static final int DONE = 3;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int LOADING = 2;
	/**
	 * Three pixels of drag are needed per pixel of header movement.
	 */
	private static final int RATIO = 3; // 拖动距离与布局位移的比例

	private PushRefreshListener refreshListener; // 刷新监听器
	private boolean refreshEnabled; // 是否启用刷新功能

	private GestureDetector gestureDetector = new GestureDetector(new PushGestureListener()); // 手势监听器

	public PushRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public PushRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化视图
	 */
	private void initView(Context context) {
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		inflater = LayoutInflater.from(context);
//		 先对head布局进行测量，然后获得head布局的高度，初始化的时候隐藏head布局
		headerView = (LinearLayout) inflater.inflate(R.layout.pull_refresh_header, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		headerLastUpdatedText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		// A negative top padding equal to its height hides the header above the list; DONE
		// restores this value.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// 下拉进入松开翻转
		flipUp = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUp.setInterpolator(new LinearInterpolator());
		flipUp.setDuration(250);
		flipUp.setFillAfter(true);
		// 松开恢复原状态
		flipDown = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDown.setInterpolator(new LinearInterpolator());
		flipDown.setDuration(200);
		flipDown.setFillAfter(true);

		// 将状态恢复
		state = DONE;
		// 是否启用下拉刷新功能
		refreshEnabled = false;
	}

	/**
	 * 测量视图
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		// Measures the header before it is attached, so headerHeight is known. A fixed positive
		// height is used exactly; otherwise UNSPECIFIED gives the natural height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 更新刷新布局
	 */
	private void updateHeaderState() {
		switch (state) {
		case RELEASE_TO_REFRESH: // 如手指处于释放图标状态
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			headerLastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUp);
			break;
		case PULL_TO_REFRESH: // 如手指处于下拉图标状态
			progressBar.setVisibility(View.GONE);
			headerLastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// isFlipped is set when RELEASE_TO_REFRESH is entered, so only a drag back from there
			// plays flipDown.
			if (isFlipped) {
				isFlipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDown);
			}
			break;
		case LOADING: // 如手指处于加载状态
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			headerLastUpdatedText.setVisibility(View.VISIBLE);
			break;
		case DONE: // 如手指处于完成状态
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.pull_refresh_down);
			headerLastUpdatedText.setVisibility(View.VISIBLE);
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
	 * 刷新结束执行
	 */
	public void onRefreshComplete() {
		// Must be called once the refresh finishes; until then state stays LOADING and the pull
		// code ignores moves. Time.month is zero-based, hence the +1.
		state = DONE;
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
		updateHeaderState();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts only when ListView would and the gesture detector agrees; the detector is not
		// reached when the first part is false.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 如果项目启用了下拉刷新功能
		if (refreshEnabled) {
			switch (event.getAction()) {
			// 手指按下屏幕
			case MotionEvent.ACTION_DOWN:
				// A pull can start only with the list at its top.
				if (firstVisibleItem == 0) {
					if (!isPulling) {
						isPulling = true;
						startY = (int) event.getY();
					}
				}
				break;
			// 手指离开屏幕
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// 不在加载状态且列表位于顶部时处理松手
				if (state != LOADING && firstVisibleItem == 0) {
					// 未达到释放距离，恢复完成状态
					if (state == PULL_TO_REFRESH) {
						state = DONE;
						updateHeaderState();
					}
					// 达到释放距离，开始刷新
					if (state == RELEASE_TO_REFRESH) {
						state = LOADING;
						updateHeaderState();
						notifyRefresh();
					}
				}
				isPulling = false;
				isFlipped = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// A gesture that began further down starts a pull here once scrolling reaches the
				// top, and measures from that point.
				if (!isPulling && firstVisibleItem == 0) {
					isPulling = true;
					startY = tempY;
				}
				// 如果处于加载状态，不再进行后面的处理
				if (state == LOADING) {
					break;
				}
				// 如果手指处于下拉开始时
				if (isPulling) {
					// 下拉过程中未达到一定距离时的方向变换
					if (state == RELEASE_TO_REFRESH) {
						// Keeps the list pinned at the top, so the drag moves the header instead
						// of scrolling rows.
						setSelection(0); // 将ListView跳到顶部
						if ((tempY - startY) / RATIO < headerHeight && (tempY - startY) > 0) {
							state = PULL_TO_REFRESH;
							updateHeaderState();
						} else if ((tempY - startY) <= 0) {
							state = DONE;
							updateHeaderState();
						}
						// 更新下拉布局的分割距离
						headerView.setPadding(0, (tempY - startY) / RATIO - headerHeight, 0, 0);
					}
					// 下拉至释放过程的方向变换
					if (state == PULL_TO_REFRESH) {
						setSelection(0); // 将ListView跳到顶部
						// Threshold example: headerHeight 60 with RATIO 3 needs 180 pixels, since
						// 180/3 = 60. A 90-pixel drag stays PULL_TO_REFRESH with padding 30 - 60 =
						// -30.
						if ((tempY - startY) / RATIO >= headerHeight) {
							state = RELEASE_TO_REFRESH;
							isFlipped = true;
							updateHeaderState();
						} else if ((tempY - startY) <= 0) {
							state = DONE;
							updateHeaderState();
						}
						// 更新下拉布局的分割距离
						headerView.setPadding(0, (tempY - startY) / RATIO + -1 * headerHeight, 0, 0);
					}
					// 下拉一定距离的状态
					if (state == DONE && (tempY - startY) > 0) {
						// No padding is set in this step, so from DONE the header starts to show
						// on the next move.
						state = PULL_TO_REFRESH;
						updateHeaderState();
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
		// An overload for BaseAdapter; a call through a ListAdapter reference reaches
		// ListView.setAdapter and skips this reset to DONE and the timestamp.
		state = DONE;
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
	public void setonRefreshListener(PushRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Until a listener is set, onTouchEvent skips all pull handling.
		refreshEnabled = true;
	}
}
