/*
 * Shows loan repayments. It reuses AccountAdapter's constructor and list but replaces getView with
 * its own layout and fields.
 */
package com.eldero.android.base.publicFunds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.gtzyb.jmportal.activity.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 贷款明细列表: one row per repayment (date, principal, interest); the list handling is the
 * account list's.
 */
public class LoanAdapter extends AccountAdapter {

	public LoanAdapter(Context context, ArrayList items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A separate layout is used because the ids item_principal and item_interest belong to the
		// loan row, not the account row.
		convertView = inflate(R.layout.publicfunds_loan_item, convertView, parent);
		JSONObject item = (JSONObject) items.get(position);
		((TextView) convertView.findViewById(R.id.item_date)).setText(item.optString("date"));
		((TextView) convertView.findViewById(R.id.item_principal)).setText("本金" + item.optString("principal") + "元");
		((TextView) convertView.findViewById(R.id.item_interest)).setText("利息" + item.optString("interest") + "元");
		// With principal "1200.50" and no "interest" key, the row reads "本金1200.50元" and "利息元".
		return convertView;
	}
}
