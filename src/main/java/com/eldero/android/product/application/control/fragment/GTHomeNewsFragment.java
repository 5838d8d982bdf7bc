/*
 * Shows a grid of columns for the category id given in the arguments, opens a tapped column's
 * content, and offers a search button. onActivityCreated reads the arguments and wires the
 * handler, service, adapter and listeners. It then fills the grid from getColInfo before calling
 * requestColUrl. A ColumnBlf.RESOURCE_INFO message reads the columns into the grid again, and any
 * other message only shows or hides the no-data layout depending on whether the list is empty.
 */
package com.eldero.android.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.adapter.HomeNewsAdapter;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.gt_home_news_fragment)
public class GTHomeNewsFragment extends BaseSimpleFragment {
	private String title;
	private String cateId;
	private String showtopbar;
	@ViewInject(R.id.gt_column_grid)
	private GridView gt_column_grid;

	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout nodataRl;

	@ViewInject(R.id.img_search)
	private ImageView img_search;
	private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	private ColumnBlf classifyService;
	private HomeNewsAdapter adapter;

	private Handler handler;
	private MaterialDialog md;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prepareParams();
		initView();

		requestData();

	}

	/**
	 * getArguments must be non-null here. Of the three values, only cateId is read elsewhere in
	 * this class, and a missing key leaves it null.
	 */
	public void prepareParams() {
		Bundle bundle = getArguments();
		cateId = bundle.getString("cateId");
		title = bundle.getString("title");
		showtopbar = bundle.getString("showtopbar");

	}

	@SuppressLint("HandlerLeak")
	public void initView() {

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == ColumnBlf.RESOURCE_INFO) {

					showNowView();

				} else {

					// classifyList is whatever showNowView last stored, so this check reflects the
					// latest read.
					if (classifyList.size() > 0) {
						nodataRl.setVisibility(View.GONE);
					} else {
						nodataRl.setVisibility(View.VISIBLE);
					}
				}
			};
		};

		classifyService = new ColumnBlf(getActivity(), handler);
		// Starts on the empty list; showNowView later replaces the field and hands the new list to
		// the adapter.
		adapter = new HomeNewsAdapter(classifyList, getActivity());

		gt_column_grid.setAdapter(adapter);

		gt_column_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the field at click time, so the position indexes the list most recently
				// set by showNowView, which is the same list the adapter shows.
				ColumnEntity entity = classifyList.get(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();

				// An unknown resource type leaves the intent with no target class, so
				// startActivity is skipped for it.
				if(entity.getResourceType().equals("1")) {

					// Type 1 opens screen type 15, passing the resource id as channelId.
					bundle.putString("channelId", entity.getResourceId());
					bundle.putString("title", entity.getResourceName());
					bundle.putString("showtopbar", "show");

					intent.setClass(getActivity(), WrapFragmentActivity.class);
					intent.putExtra("bundle", bundle);
					intent.putExtra("type", 15);

				} else if(entity.getResourceType().equals("2")) {

					bundle.putString("resourceid", entity.getResourceId());
					bundle.putString("title", entity.getResourceName());
					bundle.putString("showtopbar", "show");
					bundle.putInt("issearch", 0);
					bundle.putInt("iscomment", 0);

					intent.setClass(getActivity(), WrapFragmentActivity.class);
					intent.putExtra("bundle", bundle);
					intent.putExtra("type", 4);

				} else if(entity.getResourceType().equals("3")) {
					intent.setClass(getActivity(), TitleWebview.class);
					intent.putExtra("webviewurl", entity.getLightappurl());
					intent.putExtra("cordovawebviewtitle", entity.getResourceName());

				}

				if (intent.getComponent() != null) {
					startActivity(intent);
				}

			}
		});

		img_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null && isAdded()) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), SearchInfoActivity.class);
					intent.putExtra("type", 8);
					Bundle bundle = new Bundle();
					// Search opens as type 8, with backType 2 in a nested bundle.
					bundle.putInt("backType", 2);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			}
		});
	}

	public void requestData() {

		showNowView();
		// 接口请求栏目数据
		classifyService.requestColUrl(cateId);
	}

	private void showNowView() {
		// Reassigns the field rather than filling it, so the adapter and the click listener both
		// move to the returned list; cateId is passed as both arguments.
		classifyList =  classifyService.getColInfo(cateId,cateId);
		// 获取数据：用栏目id去获取我们传过去的标识（在栏目表中的标识）即可
		adapter.notifyDataSetChanged(classifyList);
	}


}
