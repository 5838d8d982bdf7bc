/*
 * Address management screen that lists saved delivery addresses under a header row used to add a
 * new one. initViews binds the views, adds the header and shows the progress area while the list
 * stays invisible. initListeners creates the service, a list handler and a delete handler, then
 * attaches the back, add, item click and long-press listeners. onResume requests the address list
 * each time the screen comes to the front, so the list reloads on first start and again after
 * returning from another screen.
 */
package com.eldero.android.base.shop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.shop.adapter.PlaceAdapter;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

public class ShopPlacemanage extends BaseActivity {

	private Button backButton;
	private View headerView;
	private RelativeLayout addPlaceLayout;
	@SuppressWarnings("rawtypes")
	ArrayList placeList = new ArrayList();

	ListView listView;
	ShopService shopService;

	RelativeLayout contentLayout;
	ProgressBar loadingProgress;

	Handler refreshHandler;
	Handler deleteHandler;
	
	SharedPreferences preferences;
	String openId;
	PlaceAdapter placeAdapter;

	boolean isLoading = false;
	String loginName;
	String userTag;

	private void initViews() {
		preferences = getSharedPreferences("hongze", 0);
		openId = preferences.getString("openId", "");
		headerView = getLayoutInflater().inflate(R.layout.shop_placemanage_headview, null);
		addPlaceLayout = (RelativeLayout) headerView.findViewById(R.id.r_addplace);
		backButton = (Button) this.findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.list);
		loadingProgress = (ProgressBar) findViewById(R.id.content_progressbarloading);
		contentLayout = (RelativeLayout) findViewById(R.id.content_proRelLayout);
		listView.setVisibility(View.INVISIBLE);
		// The header takes list position 0, so item click and long-click positions are shifted by
		// one: the first address arrives as position 1.
		listView.addHeaderView(headerView);
		loadingProgress.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);

	}

	private void initListeners() {

		shopService = new ShopService(this);

		refreshHandler = new PlaceListHandler(this);
		deleteHandler = new PlaceDeleteHandler(this);

		backButton.setOnClickListener(new PlaceManageBackListener(this));
		addPlaceLayout.setOnClickListener(new PlaceAddListener(this));
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);

	}

	/**
	 * Field initializers run when the activity object is built, before onCreate, so both listeners
	 * already exist when initListeners attaches them.
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new PlaceLongClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new PlaceItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_placemanage);
		initViews();
		initListeners();
	}


	@Override
	protected void onResume() {
		// shopService and refreshHandler are set in onCreate, which always runs before the first
		// onResume.
		shopService.requestPlaceList(refreshHandler, openId);
		super.onResume();
	}

}
