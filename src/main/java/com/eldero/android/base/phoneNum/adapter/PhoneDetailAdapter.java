/*
 * Adapter for phone detail rows. Each item must be a PhoneDetailModel, whose name and number fill
 * the two text views of phonenum_detail_item. DetailHandler builds its list from a DETAIL_SUCCESS
 * message.
 */
package com.eldero.android.base.phoneNum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.base.phoneNum.model.PhoneDetailModel;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 电话明细的适配器：每行一个名称和它的号码
 */
public class PhoneDetailAdapter extends ListAdapter {

	public PhoneDetailAdapter(Context context, ArrayList items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.phonenum_detail_item, convertView, parent);
		PhoneDetailModel model = (PhoneDetailModel) items.get(position);
		((TextView) convertView.findViewById(R.id.phone_detail_name)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.phone_detail_number)).setText(model.getPhone());
		return convertView;
	}
}
