/*
 * Shows each OpinionEntity as a product_opinion_item row with its content and creation time, both
 * as stored strings. notifyDataChanged swaps in a new list and refreshes.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.product.application.model.entity.OpinionEntity;

import java.util.ArrayList;

/**
 * The feedback the user has sent: its text and when it was sent.
 */
public class OpinionAdapter extends ListAdapter {

	public OpinionAdapter(Activity activity, ArrayList<OpinionEntity> list) {
		super(activity, list);
	}

	/**
	 * The passed list replaces the old one outright, so afterwards only its rows are shown. To add
	 * a page, the caller must pass the earlier rows too.
	 */
	public void notifyDataChanged(ArrayList<OpinionEntity> list) {
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.product_opinion_item, convertView, parent);
		OpinionEntity entity = (OpinionEntity) items.get(position);
		((TextView) convertView.findViewById(R.id.opinion_item_content)).setText(entity.getVc_content());
		((TextView) convertView.findViewById(R.id.opinion_item_time)).setText(entity.getVc_createtime());
		return convertView;
	}
}
