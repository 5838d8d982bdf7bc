/*
 * Screen listing the current user's subscriptions, with pull-to-refresh and no load-more. onCreate
 * reads the title and login id, binds and configures the views, and builds the handler, service,
 * model and adapter. It then shows the locally held list through loadData and asks the service to
 * fetch categories, info entries and the user's subscriptions. The static needRefresh flag lets
 * other code ask for a reload: onResume runs loadData once and clears the flag. showOptionsDialog
 * opens a centered dialog for the entry in classifyHelper, with a pin or unpin option and a cancel
 * option.
 */
package com.eldero.android.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.classifyList.model.InfoEntity;
import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.subscribe.adapter.MySubscribeAdapter;
import com.eldero.android.base.subscribe.model.SubscribeModel;
import com.eldero.android.base.subscribe.model.SubscribeService;
import com.eldero.android.base.user.model.UserAccountManager;
import com.eldero.android.base.user.model.UserInfo;
import com.eldero.android.thirdgit.pullToRefresh.OnRefreshListener;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

// 订阅列表
public class SubscribeMyListActivity extends BaseActivity {

	public Button backButton;
	public Button settingButton;
	public Button subscribeButton;
	public Button addButton;
	public TextView titleView;
	public SingleLayoutListView listView;

	RelativeLayout contentLayout;
	ProgressBar progressBar;

	private MySubscribeAdapter listAdapter;

	protected Handler handler;
	protected SubscribeModel subscribeModel;
	protected SubscribeService subscribeService;

	int selectedIndex = 0;
	public String title = "";
	public String loginId = "";
	ArrayList subscribes = new ArrayList();
	/**
	 * Starts as an empty InfoEntity; showOptionsDialog reads its title and top flag when the
	 * dialog opens.
	 */
	InfoEntity classifyHelper = new InfoEntity();
	/**
	 * Because this field is static, all instances share it and it outlives a closed screen;
	 * onResume resets it after reloading.
	 */
	public static boolean needRefresh = false;
	AlertDialog dialog;

	private void initViews() {
		backButton = (Button) this.findViewById(R.id.top_back_btn);
		settingButton = (Button) this.findViewById(R.id.top_setting_btn);
		subscribeButton = (Button) this.findViewById(R.id.top_subscribe_btn);
		addButton = (Button) this.findViewById(R.id.my_subscribe_add);
		titleView = (TextView) this.findViewById(R.id.top_title_txt);

		contentLayout = (RelativeLayout) this.findViewById(R.id.my_subscribe_rl);
		listView = (SingleLayoutListView) this.findViewById(R.id.my_subscribe_info_list);
		progressBar = (ProgressBar) this.findViewById(R.id.my_subscribe_progressbar);

		backButton.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		contentLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		settingButton.setVisibility(View.GONE);
		// Pull-to-refresh is on and load-more stays off; refreshes go to refreshListener, which
		// initAdapter attaches.
		listView.setCanLoadMore(false);
		listView.setAutoLoadMore(false);
		listView.setCanRefresh(true);
		listView.setMoveToFirstItemAfterRefresh(true);
		listView.setDoRefreshOnUIChanged(false);

		subscribeButton.setVisibility(View.VISIBLE);
		// title must already be read, which is why onCreate calls readIntentExtras before
		// initViews.
		titleView.setText(title);

		backButton.setOnClickListener(backClickListener);
		subscribeButton.setOnClickListener(actionClickListener);
		addButton.setOnClickListener(actionClickListener);
	}

	public OnRefreshListener refreshListener = new MySubscribeRefreshListener(this);

	// 订阅 或 添加
	public View.OnClickListener actionClickListener = new MySubscribeActionListener(this);

	public AdapterView.OnItemClickListener itemClickListener = new MySubscribeItemClickListener(this);

	public AdapterView.OnItemLongClickListener itemLongClickListener = new MySubscribeLongClickListener(this);

	public View.OnClickListener backClickListener = new MySubscribeBackListener(this);

	final void showOptionsDialog() {
		dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		// The custom layout is set after show(), because AlertDialog installs its own content when
		// first shown and would replace a layout set earlier.
		dialog.show();
		
		window.setContentView(R.layout.subscribe_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		WindowManager manager=getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams layoutParam = window.getAttributes();
		// The dialog takes 80% of the screen width: on a display 1080 pixels wide it is 864 pixels
		// wide.
		layoutParam.width=(int)(dm.widthPixels*0.8);
		window.setAttributes(layoutParam);
	
		TextView topText = (TextView) window.findViewById(R.id.dialog_title);
		TextView mTextView = (TextView) window.findViewById(R.id.dialog_stick);
		TextView dialogText = (TextView) window.findViewById(R.id.dialog_cancle);
		ProgressBar dialogProgress = (ProgressBar) window.findViewById(R.id.dialog_progressbar);

		topText.setText(classifyHelper.getTitle());
		// A nonzero top flag gets the label "取消置顶" (unpin); zero gets "置顶" (pin).
		if (classifyHelper.getTopFlag() != 0) {
			mTextView.setText("取消置顶");
		} else {
			mTextView.setText("置顶");
		}

		mTextView.setOnClickListener(new DialogStickListener(this));
		// The cancel listener receives the dialog's progress bar as well as this activity.
		dialogText.setOnClickListener(new DialogCancelListener(this, dialogProgress));
	}

	/**
	 * 读取参数
	 */
	public void readIntentExtras() {
		title = getIntent().getStringExtra("title");
		if (title == null || "".equals(title)) {
			title = "我的订阅";
		}
		// If no user info is available, loginId keeps its empty-string default.
		UserAccountManager userAccountManager = new UserAccountManager(this, null);
		UserInfo userInfo = userAccountManager.getUserInfo();
		if (userInfo != null) {
			loginId = userInfo.getLoginId();
		}
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("HandlerLeak")
	public void initAdapter() {
		handler = new MySubscribeHandler(this);
		subscribeService = new SubscribeService(this, handler);
		subscribeModel = new SubscribeModel(context);

		listAdapter = new MySubscribeAdapter(this, subscribes);
		listView.setAdapter(listAdapter);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
	}

	@SuppressWarnings("unchecked")
	public void loadData() {
		// The content area is shown only for a non-empty list. An empty or null result leaves the
		// progress bar up, and the result is still passed to the adapter.
		subscribes = subscribeService.getMySubscribeList(loginId);
		if (subscribes != null && subscribes.size() > 0) {
			progressBar.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		}
		listAdapter.setList(subscribes);
	}

	public void refreshData() {
		// The three requests are sent one after another; their results come back through the
		// handler built in initAdapter.
		subscribeService.requestClassifyList();
		subscribeService.requestInfoList();
		subscribeService.requestMySubscribeList(loginId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_my_infolist);
		readIntentExtras();
		initViews();
		initAdapter();
		loadData();
		refreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is checked after super.onResume and cleared only after the reload, so one
		// request gives one reload.
		if (needRefresh) {
			loadData();
			needRefresh = false;
		}
	}
}
