/*
 * Two-list subscription screen: a list of categories and a list of info entries for the selected
 * category. onCreate binds the views, reads the title and login id from the intent, then builds
 * the handler, service and both adapters and shows whatever the service already holds. After that
 * it asks the service to fetch both lists. loadClassify and loadInfo redraw from the service's
 * current data and are package-visible, so the handler and listener classes can call them. The
 * static selectedPosition is shared by every instance of this screen.
 */
package com.eldero.android.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.subscribe.adapter.ClassifyAdapter;
import com.eldero.android.base.subscribe.adapter.InfoAdapter;
import com.eldero.android.base.subscribe.model.SubscribeClassify;
import com.eldero.android.base.subscribe.model.SubscribeService;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

//订阅列表
public class SubscribeListActivity extends BaseActivity {

	public Button backButton;
	public Button settingButton;
	public TextView titleView;

	private ListView classifyListView;
	private ListView infoListView;
	ImageView noDataView;
	LinearLayout contentLayout;
	ProgressBar progressBar;

	ClassifyAdapter classifyAdapter;
	private InfoAdapter infoAdapter;

	protected Handler handler;
	protected SubscribeService subscribeService;

	/**
	 * While loaded is false, an empty category list leaves the progress bar showing instead of the
	 * no-data image.
	 */
	boolean loaded = false;
	public String loginId = "";
	public String title = "";

	String classifyId = "";

	/**
	 * Because this field is static, all instances share the selection; loadClassify resets it to
	 * 0.
	 */
	public static int selectedPosition = 0;

	ArrayList classifyList = new ArrayList();

	@SuppressWarnings("rawtypes")
	ArrayList infoList = new ArrayList();

	private void initViews() {
		backButton = (Button) this.findViewById(R.id.top_back_btn);
		settingButton = (Button) this.findViewById(R.id.top_setting_btn);
		titleView = (TextView) this.findViewById(R.id.top_title_txt);

		classifyListView = (ListView) findViewById(R.id.subscribe_classify_listview);
		infoListView = (ListView) findViewById(R.id.subscribe_info_listview);
		noDataView = (ImageView) findViewById(R.id.subscribe_nodata);
		progressBar = (ProgressBar) findViewById(R.id.subscribe_progressbar);
		contentLayout = (LinearLayout) findViewById(R.id.subscribe_linear);

		backButton.setOnClickListener(backClickListener);
		classifyListView.setOnItemClickListener(classifyItemClickListener);
		infoListView.setOnItemClickListener(infoItemClickListener);

		progressBar.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		backButton.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingButton.setVisibility(View.GONE);
	}

	final void loadClassify() {
		classifyList = subscribeService.getClassifyList();
		// Each reload resets the selection to the first category, which matches the classifyId set
		// below.
		selectedPosition = 0;
		classifyAdapter.setList(classifyList);

		// There are three cases. A non-empty list selects its first category and shows the
		// content. An empty list after loading shows the no-data image. An empty list before
		// loading changes nothing, so the progress bar stays.
		if (classifyList.size() > 0) {
			classifyId = ((SubscribeClassify) classifyList.get(0)).getClassifyId();
			progressBar.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		} else if (loaded) {
			noDataView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}
	}

	final void loadInfo() {
		// classifyId is still an empty string if no category has been loaded yet.
		infoList = subscribeService.getInfoList(classifyId, loginId);
		infoAdapter.setList(infoList);
	}

	// 分类列表点击事件
	public AdapterView.OnItemClickListener classifyItemClickListener = new ClassifyItemClickListener(this);

	// 信息列表点击事件
	public AdapterView.OnItemClickListener infoItemClickListener = new InfoItemClickListener(this);

	public void startLoading() {
		subscribeService.requestClassifyList();
		subscribeService.requestInfoList();
	}

	public View.OnClickListener backClickListener = new SubscribeListBackListener(this);

	/**
	 * 读取参数
	 */
	public void readIntentExtras() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// A missing or empty title falls back to "订阅" (subscribe).
		if (title == null || "".equals(title)) {
			title = "订阅";
		}
		loginId = intent.getStringExtra("loginid");
		// A missing login id becomes an empty string, which is then passed to the info adapter and
		// to getInfoList.
		if (loginId == null) {
			loginId = "";
		}

		// titleView must already be bound, so initViews has to run first.
		titleView.setText(title);
	}

	@SuppressLint("HandlerLeak")
	public void initData() {
		handler = new SubscribeListHandler(this);
		subscribeService = new SubscribeService(this, handler);

		classifyAdapter = new ClassifyAdapter(this, classifyList);
		classifyListView.setAdapter(classifyAdapter);

		// The adapter takes loginId when it is built, so readIntentExtras must run before
		// initData.
		infoAdapter = new InfoAdapter(this, infoList, loginId);
		infoListView.setAdapter(infoAdapter);

		loadClassify();
		loadInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_infolist);
		initViews();
		readIntentExtras();
		initData();
		startLoading();
	}
}
