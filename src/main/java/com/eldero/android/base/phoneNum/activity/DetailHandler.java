/*
 * Handles the phone detail result. DETAIL_SUCCESS builds a new PhoneDetailAdapter from the list in
 * obj; any other message shows a failure toast. onRefreshComplete runs in both branches, so the
 * pull-to-refresh indicator is closed whatever the outcome.
 */
package com.eldero.android.base.phoneNum.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.phoneNum.adapter.PhoneDetailAdapter;
import com.eldero.android.base.phoneNum.model.PhonePresenter;

import java.util.ArrayList;

/**
 * 电话明细的结果：填入列表并收起下拉刷新
 */
class DetailHandler extends Handler {
	private PhoneDetailListView activity;

	DetailHandler(PhoneDetailListView activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == PhonePresenter.DETAIL_SUCCESS) {
			activity.adapter = new PhoneDetailAdapter(activity, (ArrayList) msg.obj);
			activity.listView.setAdapter(activity.adapter);
		} else {
			Toast.makeText(activity, "便民电话加载失败", Toast.LENGTH_SHORT).show();
		}
		activity.listView.onRefreshComplete();
	}
}
