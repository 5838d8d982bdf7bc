/*
 * Applies the category grid result to its fragment. On GRID_SUCCESS the name list in obj replaces
 * items and a new PhoneGridAdapter is set; otherwise a failure toast appears. Either way the
 * scroll view's refresh is completed.
 */
package com.eldero.android.base.phoneNum.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.phoneNum.adapter.PhoneGridAdapter;
import com.eldero.android.base.phoneNum.model.PhonePresenter;

import java.util.ArrayList;

/**
 * 便民电话分类宫格的结果：填入宫格并收起下拉刷新
 */
class GridHandler extends Handler {
	private PhoneMainGrid fragment;

	GridHandler(PhoneMainGrid fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// A detached fragment has no activity to serve as context for the adapter or toast, so the
		// message is dropped.
		if (fragment.getActivity() == null) {
			return;
		}
		if (msg.what == PhonePresenter.GRID_SUCCESS) {
			fragment.items = (ArrayList) msg.obj;
			fragment.adapter = new PhoneGridAdapter(fragment.getActivity(), fragment.items);
			fragment.gridView.setAdapter(fragment.adapter);
		} else {
			Toast.makeText(fragment.getActivity(), "便民电话加载失败", Toast.LENGTH_SHORT).show();
		}
		fragment.scrollView.onRefreshComplete();
	}
}
