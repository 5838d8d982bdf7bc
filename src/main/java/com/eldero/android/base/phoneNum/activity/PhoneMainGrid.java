/*
 * Fragment for the phone-number home screen, which shows a grid of entries inside a
 * pull-to-refresh scroll view. onCreateView inflates the root layout, builds the grid on its own
 * and hands it to the scroll view, creates a PhonePresenter around a GridHandler, and requests
 * grid data. A pull calls onRefresh to repeat that request. The two header buttons call back into
 * the host HomeSlideActivity, and tapping any grid cell opens PhoneNumList.
 */
package com.eldero.android.base.phoneNum.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.eldero.android.product.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.phoneNum.adapter.PhoneGridAdapter;
import com.eldero.android.base.phoneNum.model.PhonePresenter;
import com.eldero.android.thirdgit.pullToRefresh.MyGridView;
import com.eldero.android.thirdgit.pullToRefresh.PushRefreshScrollView;
import com.eldero.android.thirdgit.pullToRefresh.ScrollRefreshListener;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class PhoneMainGrid extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ScrollRefreshListener {

	/**
	 * Root of phonenum_main; initViews finds its children through it, so it must be inflated
	 * before initViews runs.
	 */
	private View rootView;
	MyGridView gridView;
	ArrayList items;
	PushRefreshScrollView scrollView;
	PhoneGridAdapter adapter;
	private PhonePresenter presenter;
	private Button backButton, settingButton;
	private Handler handler;

	/**
	 * 初始化控件
	 */
	private void initViews() {
		scrollView = (PushRefreshScrollView) rootView.findViewById(R.id.scrollview1);
		// The grid comes from its own layout with no parent, so it is not attached to anything
		// until addChild puts it into the scroll view, and the layout attributes on that layout's
		// root are not applied at inflate time.
		gridView = (MyGridView) LayoutInflater.from(getActivity()).inflate(R.layout.phonenum_main_grid, null);
		backButton = (Button) rootView.findViewById(R.id.phone_backbtn);
		settingButton = (Button) rootView.findViewById(R.id.phone_setbtn);
		
		backButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		
		// A transparent selector hides the pressed or selected highlight on grid cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(this);

		// init runs last, after the grid has been added and the refresh listener set.
		scrollView.addChild(gridView);
		scrollView.setonRefreshListener(this);
		scrollView.init();
	}

	private void initPresenter() {
		// loadData needs the presenter built here, so onCreateView calls this method before
		// loadData.
		handler = new GridHandler(this);
		presenter = new PhonePresenter(handler);
	}

	private void loadData() {
		presenter.requestGridData();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onClick(View v) {
		// The cast runs before the switch on every click, so this fragment must be hosted by a
		// HomeSlideActivity; any other host throws ClassCastException, even for ids that reach the
		// default case.
		HomeSlideActivity activity = (HomeSlideActivity) getActivity();
		switch (v.getId()) {
		case R.id.phone_backbtn:
			activity.showMenu();
			break;
		case R.id.phone_setbtn:
			activity.showSettings();
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to container; the returned view is added to the layout by the
		// fragment framework after this method returns.
		rootView = inflater.inflate(R.layout.phonenum_main, null);
		initViews();
		initPresenter();
		loadData();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position and id are ignored, so every cell opens the same PhoneNumList with no extras;
		// activity_in animates the new screen in, and 0 means the current screen does not animate.
		Intent intent = new Intent(getActivity(), PhoneNumList.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.activity_in, 0);
	}
}
