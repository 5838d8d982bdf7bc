package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

/**
 * Grid cells of the home's columns: icon and name. Taps are handled by the grid's owner.
 */
public class HomeNewsAdapter extends BaseAdapter {
	private List<ColumnEntity> list;
	private Activity activity;

	public HomeNewsAdapter(List<ColumnEntity> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	public void notifyDataSetChanged(List<ColumnEntity> list) {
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.home_news_item_two, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(list.get(position).getResourceName());
		ImageLoadUtil.loadNetImage(list.get(position).getCateimgUrl(), (ImageView) convertView.findViewById(R.id.icon));
		return convertView;
	}
}
