package com.eldero.android.base.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.gtzyb.jmportal.activity.R;

import org.json.JSONObject;

import java.util.ArrayList;

/** Rows of the order list: goods, quantity, total, state and time of each order. */
public class ShopOrderAdapter extends BaseAdapter {
	private Context context;
	@SuppressWarnings("rawtypes")
	private ArrayList orderItems;

	@SuppressWarnings("rawtypes")
	public ShopOrderAdapter(Context context, ArrayList orderItems) {
		this.context = context;
		this.orderItems = orderItems;
	}

	@Override
	public int getCount() {
		return orderItems.size();
	}

	@Override
	public Object getItem(int position) {
		return orderItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_order_item, parent, false);
		}
		JSONObject order = (JSONObject) orderItems.get(position);
		((TextView) convertView.findViewById(R.id.order_title)).setText(order.optString("title"));
		((TextView) convertView.findViewById(R.id.order_number)).setText("数量：" + order.optString("number"));
		((TextView) convertView.findViewById(R.id.order_price)).setText("合计：" + order.optString("totalprice") + "元");
		((TextView) convertView.findViewById(R.id.order_status)).setText(order.optString("status"));
		((TextView) convertView.findViewById(R.id.order_time)).setText(order.optString("time"));
		return convertView;
	}
}
