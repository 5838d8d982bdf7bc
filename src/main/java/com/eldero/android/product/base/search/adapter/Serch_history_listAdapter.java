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
 * The saved search history, newest first, one word a row.
 */
public class Serch_history_listAdapter extends BaseAdapter {
	private List<HotsearchEntity> list;
	private Activity activity;

	public Serch_history_listAdapter(Activity activity, Handler handler, List<HotsearchEntity> list) {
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
