package com.eldero.android.base.publicFunds.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.publicFunds.adapter.AccountAdapter;
import com.eldero.android.base.publicFunds.model.SearchPresenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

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
		// Both the wait dialog and the pull indicator are cleared first, on failure too.
		activity.progressDialog.dismiss();
		activity.listView.onRefreshComplete();
		if (msg.what != SearchPresenter.SUCCESS) {
			// On failure obj is the message text to show.
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject reply = (JSONObject) msg.obj;
		activity.sourceText.setText("缴存单位:" + reply.optString("unitname"));
		activity.accountText.setText(activity.account);
		activity.balanceText.setText(activity.buildHighlight(reply.optString("balance") + "元"));
		// Entries go into the activity's own list, which the adapter holds. The adapter is made on
		// the first success only, then just told of changes.
		addPage(reply, activity.accountItems);
		if (activity.adapter == null) {
			activity.adapter = new AccountAdapter(activity, activity.accountItems);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Puts a reply's entries in a list (the loan list's too): a first page replaces it, a next
	 * page is added.
	 */
	@SuppressWarnings("unchecked")
	static void addPage(JSONObject reply, ArrayList items) {
		// A reply without "first" counts as a next page and is appended.
		if (reply.optBoolean("first")) {
			items.clear();
		}
		JSONArray list = reply.optJSONArray("list");
		// The reply must hold a "list" array, even an empty one.
		for (int i = 0; i < list.length(); i++) {
			items.add(list.optJSONObject(i));
		}
	}
}
