package com.eldero.android.product.base.search.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.List;

/**
 * The hot search words, one word a cell.
 */
public class HistoryHotAdapter extends BaseAdapter {
	private List<HotsearchEntity> list;
	private Activity activity;

	public HistoryHotAdapter(List<HotsearchEntity> list, Activity activity, Handler handler) {
		this.list = list;
		this.activity = activity;
	}

	public void notifyDataSetChanged(List<HotsearchEntity> list) {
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
			convertView = activity.getLayoutInflater().inflate(R.layout.search_word_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.search_word)).setText(list.get(position).getName());
		return convertView;
	}
}
