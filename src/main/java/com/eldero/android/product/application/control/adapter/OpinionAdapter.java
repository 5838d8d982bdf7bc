package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.application.model.entity.OpinionEntity;

import java.util.ArrayList;

/**
 * The feedback the user has sent: its text and when it was sent.
 */
public class OpinionAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<OpinionEntity> list;

	public OpinionAdapter(Activity activity, ArrayList<OpinionEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	public void notifyDataChanged(ArrayList<OpinionEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.product_opinion_item, parent, false);
		}
		OpinionEntity entity = list.get(position);
		((TextView) convertView.findViewById(R.id.opinion_item_content)).setText(entity.getVc_content());
		((TextView) convertView.findViewById(R.id.opinion_item_time)).setText(entity.getVc_createtime());
		return convertView;
	}
}
