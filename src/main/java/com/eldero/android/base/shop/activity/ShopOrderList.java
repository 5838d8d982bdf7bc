/*
 * Order list screen with pull-to-refresh and automatic load-more. initViews reads the stored
 * openId and configures the list, then initListeners creates the service and two handlers and at
 * once requests the first orders, with refreshHandler as the target. The loading and refreshing
 * flags and the two item lists are package-private state reachable from the listener and handler
 * classes built with this activity.
 */
package com.eldero.android.base.shop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.shop.adapter.ShopOrderAdapter;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

public class ShopOrderList extends BaseActivity{
	private Button backButton;
	
	ShopService shopService;
	ShopOrderAdapter shopAdapter;
	public SingleLayoutListView listView;
	public RelativeLayout contentLayout;
	public ProgressBar loadingProgress;

	
	public Handler loadMoreHandler;
	public Handler refreshHandler;
	
	boolean loading = false;
	boolean refreshing = false;
	
	String openId;
	private SharedPreferences preferences;
	
	ArrayList orderItems = new ArrayList();
	ArrayList pageItems = new ArrayList<>();
	
	String loginName;
	String orderStatus;
	
	private void initViews(){
		preferences = getSharedPreferences("hongze", 0);
		openId = preferences.getString("openId", "");
		backButton = (Button) this.findViewById(R.id.back);
		listView = (SingleLayoutListView) findViewById(R.id.list);
		loadingProgress = (ProgressBar) findViewById(R.id.content_progressbarloading);
		contentLayout = (RelativeLayout) findViewById(R.id.content_proRelLayout);
		// Both refresh and load-more are enabled, and the refresh and load listeners receive this
		// activity.
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setCanRefresh(true);
		listView.setMoveToFirstItemAfterRefresh(true);
		listView.setDoRefreshOnUIChanged(false);
		listView.setOnRefreshListener(new ShopOrderRefreshListener(this));
		listView.setOnLoadListener(new ShopOrderLoadListener(this));
	}
	
	private void initListeners(){
		shopService = new ShopService(this);
		loadMoreHandler = new ShopOrderLoadMoreHandler(this);
		refreshHandler = new ShopOrderRefreshHandler(this);
		// The first request goes through refreshHandler with an empty last argument. Both handlers
		// must exist before this call. openId may be an empty string if nothing was stored.
		shopService.requestOrderList(refreshHandler, openId,"");
		backButton.setOnClickListener(new ShopOrderBackListener(this));
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoporderlist);
		initViews();
		initListeners();
	}
}
