/*
 * Binds each order row, a JSONObject, to the shop_order_item layout. The list is handed to the
 * ListAdapter base.
 */
package com.eldero.android.base.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.gtzyb.jmportal.activity.R;

import org.json.JSONObject;

import java.util.ArrayList;

/** Rows of the order list: goods, quantity, total, state and time of each order. */
public class ShopOrderAdapter extends ListAdapter {

	@SuppressWarnings("rawtypes")
	public ShopOrderAdapter(Context context, ArrayList orderItems) {
		super(context, orderItems);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.shop_order_item, convertView, parent);
		// Labels are added around the values: number 2 and totalprice 19.8 show as 数量：2 and
		// 合计：19.8元. A missing key leaves just the label.
		JSONObject order = (JSONObject) items.get(position);
		((TextView) convertView.findViewById(R.id.order_title)).setText(order.optString("title"));
		((TextView) convertView.findViewById(R.id.order_number)).setText("数量：" + order.optString("number"));
		((TextView) convertView.findViewById(R.id.order_price)).setText("合计：" + order.optString("totalprice") + "元");
		((TextView) convertView.findViewById(R.id.order_status)).setText(order.optString("status"));
		((TextView) convertView.findViewById(R.id.order_time)).setText(order.optString("time"));
		return convertView;
	}
}
