/*
 * Shows the user's favorites in a pull-to-refresh list that loads more automatically. FavoriteBlf
 * fetches pages by number and is given a CollectionHandler for its results. updateList merges
 * newDataList into dataList, switches load-more on or off and toggles the empty-state layout. When
 * an opened entry returns, the row at selectedPosition is replaced, or dropped if the entry is no
 * longer collected.
 */
package com.eldero.android.product.base.favorite.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

/**
 * 实现了我的收藏的列表功能
 *
 */
@SuppressLint("NewApi")
public class FavoriteListActivity extends BaseActivity implements View.OnClickListener {

	public RelativeLayout topLayout;
	public SingleLayoutListView listView;
	protected InfoListAdapter adapter;
	/**
	 * dataList is the adapter's backing list and is always changed in place; newDataList holds the
	 * most recently fetched page.
	 */
	protected ArrayList dataList = new ArrayList();
	protected ArrayList newDataList = new ArrayList();
	/**
	 * Index of the row that was opened, used by onActivityResult to find the row to replace or
	 * remove.
	 */
	protected int selectedPosition;
	/**
	 * Tells updateList whether to replace dataList (refresh) or append to it (load more).
	 */
	protected boolean isRefresh = true;
	protected boolean isLoading = false;
	/**
	 * Pages are numbered from 1; refreshData resets the page number to 1.
	 */
	protected int page = 1;
	protected FavoriteBlf collectionManager;
	public Handler handler;

	public Button backButton;
	public Button settingButton;
	public TextView titleText;
	
	private LinearLayout noDataLayout;

	protected AdapterView.OnItemClickListener itemClickListener = new CollectionItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_list);
		initViews();
		setupListView();
		refreshData();
	}



	/**
	 * 获取各个控件
	 */
	private void initViews(){
		backButton = (Button) findViewById(R.id.top_back_btn);
		settingButton = (Button) findViewById(R.id.top_setting_btn);
		topLayout = (RelativeLayout) findViewById(R.id.top_rl);
		titleText = (TextView) findViewById(R.id.top_title_txt);
		listView = (SingleLayoutListView) findViewById(R.id.list);
		noDataLayout = (LinearLayout) findViewById(R.id.collection_nodata_layout);

		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setCanRefresh(true);
		listView.setMoveToFirstItemAfterRefresh(false);
		listView.setDoRefreshOnUIChanged(false);

		//设置顶部条
		backButton.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		// The settings button is not used on this screen.
		settingButton.setVisibility(View.GONE);
	}

	/**
	 * 设置ListView的相关属性
	 */
	@SuppressLint("HandlerLeak")
	public void setupListView(){
		// The handler is created before FavoriteBlf, which is given it to deliver loaded pages.
		handler = new CollectionHandler(this);

		// The adapter holds this same dataList instance, so notifyDataSetChanged is enough to
		// refresh the rows.
		adapter = new InfoListAdapter(dataList, this);
		listView.setAdapter(adapter);
		collectionManager = new FavoriteBlf(this,handler);

		titleText.setText("我的收藏");
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(new CollectionRefreshListener(this));
		listView.setOnLoadListener(new CollectionLoadListener(this));
		backButton.setOnClickListener(this);
	}

	/**
	 * 刷新数据
	 */
	public void refreshData(){
		// Only starts the load; the list is updated later, when the handler receives the page.
		isRefresh = true;
		isLoading = false;
		page=1;
		collectionManager.loadPage(page);
	}

	/**
	 * 更新数据
	 */
	@SuppressWarnings("unchecked")
	protected void updateList(){
		if (isRefresh) {
			// On a refresh, old rows are cleared so page 1 replaces them; otherwise the new rows
			// are appended.
			dataList.clear();
		}
		dataList.addAll(newDataList);// 新获取的数据更新到全局数据
		// A page shorter than BaseConfig.LIST_COUNT is taken as the last one and turns off
		// load-more; e.g. LIST_COUNT 10 and 7 items stops paging.
		if (newDataList != null&& newDataList.size() >= BaseConfig.LIST_COUNT) {
			listView.setCanLoadMore(true);
			listView.setAutoLoadMore(true);
		}else {
			listView.setCanLoadMore(false);
			listView.setAutoLoadMore(false);
		}
		// The empty-state layout shows only when no rows remain after merging.
		if (dataList.size()>0) {
			noDataLayout.setVisibility(View.GONE);
		}else {
			noDataLayout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 33 and 44 both carry a returned entry; 33 is what ArticleSingleFragment
		// sets on back.
		if ((resultCode == 33 || resultCode == 44) && data != null) {
			if ("readok".equals(data.getStringExtra("result"))) {
				InfoListEntity haveReadInfo = (InfoListEntity) data.getSerializableExtra("listEntity");
				// The row is removed first and re-inserted only if the returned entry is still
				// collected. For example, an entry un-favorited while it was open disappears from
				// the list.
				dataList.remove(selectedPosition);
				if (haveReadInfo.isCollected()) {
					dataList.add(selectedPosition, haveReadInfo);
				}
				if (dataList.size()>0) {
					noDataLayout.setVisibility(View.GONE);
				}else {
					noDataLayout.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back_btn:
			// The back button is the only click this activity handles itself.
			finish();
			break;

		default:
			break;
		}

	}
}
