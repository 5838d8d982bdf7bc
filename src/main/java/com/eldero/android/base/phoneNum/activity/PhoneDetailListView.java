/*
 * Shows a pull-to-refresh list for the phone-number detail screen. onCreate sets the layout, wires
 * the list and back button to this activity, builds a PhonePresenter around a DetailHandler and
 * asks it for detail data. A pull on the list calls onRefresh, which makes the same request again,
 * and the back button closes the activity with an exit animation.
 */
package com.eldero.android.base.phoneNum.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.phoneNum.adapter.PhoneDetailAdapter;
import com.eldero.android.base.phoneNum.model.PhoneDetailModel;
import com.eldero.android.base.phoneNum.model.PhonePresenter;
import com.eldero.android.thirdgit.pullToRefresh.PushRefreshListView;
import com.eldero.android.thirdgit.pullToRefresh.PushRefreshListener;
import com.eldero.gtzyb.jmportal.activity.R;

@SuppressLint("HandlerLeak")
public class PhoneDetailListView extends BaseActivity implements View.OnClickListener,PushRefreshListener{
	PushRefreshListView listView;
	PhoneDetailAdapter adapter;
	PhoneDetailModel model;
	private PhonePresenter presenter;
	private Button backButton;
	private Handler handler;
	
	/**
	 * Both listeners are this activity, so the list reports pulls through onRefresh and the button
	 * reports taps through onClick; if either id is missing from phonenum_detail_list,
	 * findViewById returns null and the setter call throws.
	 */
	private void initViews() {
		listView=(PushRefreshListView)findViewById(R.id.detail_listview);
		listView.setonRefreshListener(this);
		backButton = (Button) findViewById(R.id.detail_back);
		backButton.setOnClickListener(this);
	}
	
	/**
	 * The handler is built with this activity and given to the presenter; loadData relies on
	 * presenter being set here first.
	 */
	private void initPresenter() {
		handler = new DetailHandler(this);
		presenter = new PhonePresenter(handler);
	}
	
	private void loadData() {
		presenter.requestDetailData();
	}
	
	@Override
	public void onRefresh() {
		loadData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_back:
			// Passing 0 as the enter animation means only the leaving screen animates, using
			// activity_out.
			PhoneDetailListView.this.finish();
			overridePendingTransition(0, R.anim.activity_out);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonenum_detail_list);
		// The order matters: views first, then the presenter, then loadData, which would fail on a
		// null presenter if it ran before initPresenter.
		initViews();
		initPresenter();
		loadData();
	}

}
