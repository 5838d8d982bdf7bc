/*
 * Handles the unit list result. LIST_SUCCESS stores the name list from obj in items and sets a new
 * PhoneListAdapter; any other message shows a failure toast. The list's refresh is completed in
 * both branches.
 */
package com.eldero.android.base.phoneNum.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.phoneNum.adapter.PhoneListAdapter;
import com.eldero.android.base.phoneNum.model.PhonePresenter;

import java.util.ArrayList;

/**
 * 便民电话单位列表的结果：填入列表并收起下拉刷新
 */
class ListHandler extends Handler {
	private PhoneNumList activity;

	ListHandler(PhoneNumList activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == PhonePresenter.LIST_SUCCESS) {
			activity.items = (ArrayList) msg.obj;
			activity.adapter = new PhoneListAdapter(activity, activity.items);
			activity.listView.setAdapter(activity.adapter);
		} else {
			Toast.makeText(activity, "便民电话加载失败", Toast.LENGTH_SHORT).show();
		}
		activity.listView.onRefreshComplete();
	}
}
