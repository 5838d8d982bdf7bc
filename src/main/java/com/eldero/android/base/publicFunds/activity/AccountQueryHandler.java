package com.eldero.android.base.publicFunds.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.publicFunds.adapter.AccountAdapter;
import com.eldero.android.base.publicFunds.model.SearchPresenter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户明细的结果: fills the header (unit, account, balance) and the list (a first page replaces it,
 * a next page is added), or shows why the query failed.
 */
class AccountQueryHandler extends Handler {
	private AccountQueryActivity activity;

	AccountQueryHandler(AccountQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		activity.listView.onRefreshComplete();
		if (msg.what != SearchPresenter.SUCCESS) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject reply = (JSONObject) msg.obj;
		activity.sourceText.setText("缴存单位:" + reply.optString("unitname"));
		activity.accountText.setText(activity.account);
		activity.balanceText.setText(activity.buildHighlight(reply.optString("balance") + "元"));
		if (reply.optBoolean("first")) {
			activity.accountItems.clear();
		}
		JSONArray list = reply.optJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			activity.accountItems.add(list.optJSONObject(i));
		}
		if (activity.adapter == null) {
			activity.adapter = new AccountAdapter(activity, activity.accountItems);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
