/*
 * Draws one account-detail row from a JSONObject that the account query handler put into the
 * shared item list.
 */
package com.eldero.android.base.publicFunds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.gtzyb.jmportal.activity.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 账户明细列表: one row per entry (date, summary, amount, balance after it).
 */
public class AccountAdapter extends ListAdapter {

	public AccountAdapter(Context context, ArrayList items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row view comes from the parent adapter's inflate, which is given the recycled
		// convertView.
		convertView = inflate(R.layout.publicfunds_account_item, convertView, parent);
		// Each item is a JSONObject page entry, so the cast fails if anything else is added to the
		// list.
		JSONObject item = (JSONObject) items.get(position);
		((TextView) convertView.findViewById(R.id.item_date)).setText(item.optString("date"));
		((TextView) convertView.findViewById(R.id.item_summary)).setText(item.optString("summary"));
		((TextView) convertView.findViewById(R.id.item_amount)).setText(item.optString("amount") + "元");
		((TextView) convertView.findViewById(R.id.item_balance)).setText("余额" + item.optString("balance") + "元");
		// optString returns "" for a missing key, so a row without "amount" shows just "元" and one
		// without "balance" shows "余额元".
		return convertView;
	}
}
