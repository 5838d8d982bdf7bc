package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;

import java.util.List;

/**
 * Cells of the "more channels" dialog: the channel's icon and name. Taps are handled by the
 * dialog's grid.
 */
public class ChannelMoreAdapter extends BaseAdapter {
	private List<IndexFrameEntity> list;
	private Activity activity;
	private Handler handler;

	public ChannelMoreAdapter(List<IndexFrameEntity> list, Activity activity, Handler handler) {
		this.list = list;
		this.activity = activity;
		this.handler = handler;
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
		((TextView) convertView.findViewById(R.id.title)).setText(list.get(position).getName());
		XImageUtil.loadNetImage_little(list.get(position).getFirstPic(), (ImageView) convertView.findViewById(R.id.icon));
		return convertView;
	}
}
