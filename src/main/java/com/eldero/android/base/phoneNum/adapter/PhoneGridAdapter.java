package com.eldero.android.base.phoneNum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 便民电话宫格的适配器：每格一个分类名称
 */
public class PhoneGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public PhoneGridAdapter(Context context, ArrayList items) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.phonenum_grid_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.phone_grid_name)).setText((String) items.get(position));
		return convertView;
	}
}
