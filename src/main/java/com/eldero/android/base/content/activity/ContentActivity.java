/*
 * Shows entries from a list passed in the intent in a ViewPager, opening at the chosen position.
 * initData creates a single ContentHandler and gives it to the content loader, the list loader,
 * the collection manager and the pager adapter. It then reads the intent, checks whether the
 * current entry is collected, builds the pager and wires the button listeners. Opening on the last
 * entry asks for the next page. On back, a "push" launch starts the activity named by targetName;
 * any other launch returns result 33 carrying the list, page and position.
 */
package com.eldero.android.base.content.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.bc;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eldero.android.base.collection.model.CollectionManager;
import com.eldero.android.base.content.ContentPagerListener;
import com.eldero.android.base.content.adapter.ContentPagerAdapter;
import com.eldero.android.base.content.loader.ContentLoader;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.infolist.model.InfoListLoader;
import com.eldero.android.common.config.AppConfig;
import com.eldero.util.network.NetworkUtils;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 内容显示的Activity
 * 
 * 
 */
public class ContentActivity extends Activity {
	protected ViewPager viewPager;

	protected Button backButton;
	public ImageView shareButton;
	public ImageView collectButton;
	private ImageView fontButton;
	private ImageView commentButton;
	private ImageView originalButton;
	protected int position;
	int totalCount;
	int nowPage;
	String resIds;
	int orderType;
	private ProgressBar loadingBar;
	private String from = "";
	private String targetName;

	ContentPagerAdapter pagerAdapter;
	InfoListLoader listLoader;

	private Handler handler;

	CollectionManager collectionManager;
	ContentLoader detailLoader;
	protected ArrayList infoList = new ArrayList();
	protected ArrayList extraList = new ArrayList();

	boolean canLoadMore = true;
	boolean isCollected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		initViews();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		commentButton = (ImageView) findViewById(R.id.content_comment);
		shareButton = (ImageView) findViewById(R.id.content_share);
		fontButton = (ImageView) findViewById(R.id.font_set);
		collectButton = (ImageView) findViewById(R.id.content_collect);
		originalButton = (ImageView) findViewById(R.id.content_oritext);
		backButton = (Button) findViewById(R.id.content_back);
		loadingBar = (ProgressBar) findViewById(R.id.content_progressbarloading);
		viewPager = (ViewPager) findViewById(R.id.content_viewpager);
		// The comment and share buttons are shown or removed only from the static AppConfig flags.
		if (AppConfig.showComment) {
			commentButton.setVisibility(View.VISIBLE);
		}else {
			commentButton.setVisibility(View.GONE);
		}
		if (AppConfig.showShare) {
			shareButton.setVisibility(View.VISIBLE);
		}else {
			shareButton.setVisibility(View.GONE);
		}
	}

	@SuppressLint("HandlerLeak")
	private void initData() {
		// The handler must exist before the loaders are created, because each loader receives it
		// and readIntent may immediately call markRead or loadNextPage.
		handler = new ContentHandler(this);
		detailLoader = new ContentLoader(this, handler);
		listLoader = new InfoListLoader(this, handler);
		collectionManager = new CollectionManager(this, handler);
		readIntent();
		// 列表在readIntent中才从Intent读取，之后才能判断是否已收藏
		isCollected = collectionManager
				.isCollected(((InfoListEntity) infoList.get(position))
						.getId());
		setupPager();
		updateCollectIcon();
		backButton.setOnClickListener(backClickListener);
		viewPager.setOnPageChangeListener(pageChangeListener);
		fontButton.setOnClickListener(fontClickListener);
		originalButton.setOnClickListener(originalClickListener);
		collectButton.setOnClickListener(collectClickListener);
		commentButton.setOnClickListener(commentClickListener);
	}

	/**
	 * viewpage的页面改变时触发的事件
	 */
	private bc pageChangeListener = new ContentPageChangeListener(
			this);

	/**
	 * 设置viewpage
	 */
	final void setupPager() {
		ContentPagerListener pagerListener = new ContentPagerListener(this);
		pagerAdapter = new ContentPagerAdapter(infoList, viewPager, this,
				pagerListener, handler,loadingBar);
		viewPager.setAdapter(pagerAdapter);
		// Without setCurrentItem the pager would open at index 0 rather than at the entry the user
		// picked.
		viewPager.setCurrentItem(position);
	}

	/**
	 * 调整字体按钮
	 */
	protected View.OnClickListener fontClickListener = new FontClickListener(this);

	
	/**
	 * 获取附加数据
	 */
	private void readIntent() {
		Intent intent = getIntent();
		// Replaces the empty initial list with the caller's list; position, nowpage and orderType
		// default to 0, 0 and 1 when absent.
		infoList = (ArrayList) intent
				.getSerializableExtra("infolist");
		position = intent.getIntExtra("position", 0);
		nowPage = intent.getIntExtra("nowpage", 0);
		resIds = intent.getStringExtra("resids");
		orderType = intent.getIntExtra("orderType", 1);
		from = intent.getStringExtra("from");
		targetName=intent.getStringExtra("tragetName");
		totalCount = infoList.size();

		// Prefetches only when opening the last entry of a list with more than one entry. For
		// example, 10 entries at position 9 calls loadNextPage, while a single-entry list never
		// does.
		if (infoList.size() == position + 1 && infoList.size() != 1) {
			loadNextPage();
		}
		// The read flag is set on the local entry before markRead, so reopening the same entry
		// object does not send the request again.
		if (!((InfoListEntity) infoList.get(position)).isRead()) {
			((InfoListEntity) infoList.get(position)).setRead(true);
			detailLoader.markRead(((InfoListEntity) infoList.get(position))
					.getId());
		}
	}

	/**
	 * 请求下一页的数据
	 */
	final void loadNextPage() {
		// canLoadMore is cleared in both branches, including the offline case where no request is
		// sent.
		canLoadMore = false;
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Message msg = new Message();
			// When offline, nowPage is left unchanged and message 456 is posted to the handler
			// instead of making a request.
			msg.what = 456;
			handler.sendMessage(msg);
		} else {
			// The page counter advances only when a request is actually sent.
			nowPage = nowPage + 1;
			requestNextPage();
		}
	}

	/**
	 * 请求下一页数据
	 */
	private void requestNextPage() {
		String time = "";
		String stick = "";
		String pagesize = "";
		// orderType 1 pages by the last entry's time and stick values, and orderType 2 pages by
		// its page size. Any other order type, or an empty list, sends all three as empty strings.
		if (orderType == 1&&infoList.size()>0) {
			time = ((InfoListEntity)infoList.get(infoList.size() -1)).getTime();
			stick = ((InfoListEntity)infoList.get(infoList.size() -1)).getStick();
		}
		if (orderType == 2&&infoList.size()>0) {
			pagesize = ((InfoListEntity)infoList.get(infoList.size() -1)).getPageSize();
		}
		listLoader.requestList(resIds, orderType, time, stick, pagesize, 2, false);
	}

	/**
	 * 返回按钮的监听
	 */
	private View.OnClickListener backClickListener = new BackClickListener(this);

	/**
	 * 更新是否收藏的标志
	 */
	public void updateCollectIcon() {
		// The checked branch does not change clickability; only the unchecked branch re-enables
		// clicks.
		if (isCollected) {
			collectButton
					.setImageResource(R.drawable.content_collectbtn_checked);
		} else {
			collectButton.setClickable(true);
			collectButton.setImageResource(R.drawable.content_collectbtn);
		}
	}


	/**
	 * 原文按钮的监听事件
	 */
	public View.OnClickListener originalClickListener = new OriginalClickListener(this);

	/**
	 * 评论按钮点击事件监听
	 */
	public View.OnClickListener commentClickListener = new CommentClickListener(this);
	
	/**
	 * 收藏按钮的点击事件
	 */
	public View.OnClickListener collectClickListener = new CollectClickListener(this);

	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		// Comparing from the constant side means a missing "from" extra (null) takes the normal
		// return path.
		if ("push".equals(from)) {
			// 如果是推送过来的，跳转到相应的界面
			Intent intent = new Intent();
			// targetName is treated as a class name inside this app's own package.
			intent.setComponent(new ComponentName(getPackageName(), new String(
					targetName)));
			startActivity(intent);
			finish();
		} else {
			// Reuses the launching intent as the result, so its original extras travel back
			// alongside the updated list, page and position.
			Intent intent = getIntent();
			// 不是推送的通知，查看完之后直接回到以前的activity中
			intent.putExtra("result", "readok");
			intent.putExtra("infolist", infoList);
			intent.putExtra("nowpage", nowPage);
			intent.putExtra("position", position);
			// Result code 33 together with "readok" is what the calling list screen checks for.
			setResult(33, intent);
			finish();
		}
	}

}
