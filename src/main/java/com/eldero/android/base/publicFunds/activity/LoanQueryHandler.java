package com.eldero.android.base.publicFunds.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.publicFunds.adapter.LoanAdapter;
import com.eldero.android.base.publicFunds.model.SearchPresenter;

import org.json.JSONObject;

/**
 * 贷款明细的结果: fills the header (unit, loan amount, deadline, principal left, last repayment)
 * and the list (a first page replaces it, a next page is added), or shows why the query failed.
 */
class LoanQueryHandler extends Handler {
	private LoanQueryActivity activity;

	LoanQueryHandler(LoanQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Clears both the wait dialog and the pull indicator first, whatever the outcome.
		activity.progressDialog.dismiss();
		activity.listView.onRefreshComplete();
		if (msg.what != SearchPresenter.SUCCESS) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject reply = (JSONObject) msg.obj;
		activity.sourceText.setText("缴存单位:" + reply.optString("unitname"));
		activity.loanAmountText.setText(activity.buildHighlight(reply.optString("loanamount") + "元"));
		activity.deadlineText.setText(reply.optString("deadline"));
		activity.principalText.setText(activity.buildHighlight(reply.optString("principal") + "元"));
		activity.lastRepayText.setText(reply.optString("lastrepay"));
		// Shares the account list's paging: "first" in the reply clears loanItems.
		AccountQueryHandler.addPage(reply, activity.loanItems);
		// The adapter is made once and then only notified, since loanItems stays the same list.
		if (activity.adapter == null) {
			activity.adapter = new LoanAdapter(activity, activity.loanItems);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
