/*
 * Grid cell adapter whose items are plain category name strings, as GridHandler supplies from
 * GRID_SUCCESS. Each cell's text view gets one name, since getView casts the item to String.
 */
package com.eldero.android.base.phoneNum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 便民电话宫格的适配器：每格一个分类名称
 */
public class PhoneGridAdapter extends ListAdapter {

	public PhoneGridAdapter(Context context, ArrayList items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.phonenum_grid_item, convertView, parent);
		((TextView) convertView.findViewById(R.id.phone_grid_name)).setText((String) items.get(position));
		return convertView;
	}
}
