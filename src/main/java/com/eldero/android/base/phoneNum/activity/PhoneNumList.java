/*
 * Activity that lists phone numbers in a pull-to-refresh list. onCreate sets the layout, wires the
 * list and back button to this activity, builds a PhonePresenter around a ListHandler and requests
 * list data. A pull repeats that request, the back button finishes with an exit animation, and
 * tapping a row opens PhoneDetailListView.
 */
package com.eldero.android.base.phoneNum.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.eldero.android.base.common.activity.BaseActivity;
import com.eldero.android.base.phoneNum.adapter.PhoneListAdapter;
import com.eldero.android.base.phoneNum.model.PhonePresenter;
import com.eldero.android.thirdgit.pullToRefresh.PushRefreshListView;
import com.eldero.android.thirdgit.pullToRefresh.PushRefreshListener;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class PhoneNumList extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PushRefreshListener{
	PushRefreshListView listView;
	PhoneListAdapter adapter;
	ArrayList items;
	private PhonePresenter presenter;
	private Button backButton;
	private Handler handler;
	
	private void initViews() {
		// This activity handles three kinds of events here: pulls go to onRefresh, row taps to
		// onItemClick and back-button taps to onClick. Each id must exist in phonenum_list, or the
		// null view makes the setter call throw.
		listView=(PushRefreshListView)findViewById(R.id.phonenum_listview);
		listView.setonRefreshListener(this);
		listView.setOnItemClickListener(this);
		backButton = (Button) findViewById(R.id.phonenum_back);
		backButton.setOnClickListener(this);
	}
	
	private void initPresenter() {
		// The presenter must exist before loadData runs, which is why onCreate calls this method
		// ahead of it.
		handler = new ListHandler(this);
		presenter = new PhonePresenter(handler);
	}
	
	private void loadData() {
		presenter.requestListData();
	}
	
	@Override
	public void onRefresh() {
		// Each pull sends the same list request that onCreate sends.
		loadData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phonenum_back:
			// finish comes first, then the override, which sets no enter animation and uses
			// activity_out for the screen that is closing.
			PhoneNumList.this.finish();
			overridePendingTransition(0, R.anim.activity_out);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are wired before the presenter is built and the first request is sent.
		setContentView(R.layout.phonenum_list);
		initViews();
		initPresenter();
		loadData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row is ignored, so every row opens the same detail screen with no extras.
		Intent intent=new Intent(this, PhoneDetailListView.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_in, 0);
	}
}
