/*
 * Row adapter whose items are plain unit name strings, as ListHandler supplies from LIST_SUCCESS.
 * Each row's text view gets one name, since getView casts the item to String.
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
 * 便民电话单位列表的适配器：每行一个单位名称
 */
public class PhoneListAdapter extends ListAdapter {

	public PhoneListAdapter(Context context, ArrayList items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.phonenum_list_item, convertView, parent);
		((TextView) convertView.findViewById(R.id.phone_list_name)).setText((String) items.get(position));
		return convertView;
	}
}
