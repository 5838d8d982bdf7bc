package com.eldero.android.base.phoneNum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.phoneNum.model.PhoneDetailModel;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 电话明细的适配器：每行一个名称和它的号码
 */
public class PhoneDetailAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public PhoneDetailAdapter(Context context, ArrayList items) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.phonenum_detail_item, parent, false);
		}
		PhoneDetailModel model = (PhoneDetailModel) items.get(position);
		((TextView) convertView.findViewById(R.id.phone_detail_name)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.phone_detail_number)).setText(model.getPhone());
		return convertView;
	}
}
