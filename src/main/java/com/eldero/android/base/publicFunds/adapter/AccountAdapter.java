package com.eldero.android.base.publicFunds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.gtzyb.jmportal.activity.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 账户明细列表: one row per entry (date, summary, amount, balance after it).
 */
public class AccountAdapter extends BaseAdapter {
	Context context;
	ArrayList items;

	public AccountAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.publicfunds_account_item, parent, false);
		}
		JSONObject item = (JSONObject) items.get(position);
		((TextView) convertView.findViewById(R.id.item_date)).setText(item.optString("date"));
		((TextView) convertView.findViewById(R.id.item_summary)).setText(item.optString("summary"));
		((TextView) convertView.findViewById(R.id.item_amount)).setText(item.optString("amount") + "元");
		((TextView) convertView.findViewById(R.id.item_balance)).setText("余额" + item.optString("balance") + "元");
		return convertView;
	}
}
