package com.eldero.android.product.base.subscribe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.subscribe.activity.SubscribeListActivity;
import com.eldero.android.product.base.subscribe.model.SubscribeClassifyEntity;

import java.util.List;

/**
 * 服务号分类列表，选中项为 SubscribeListActivity.selectitem_position
 */
public class SubscribeClassifyAdapter extends BaseAdapter {

	private Activity context;
	private List<SubscribeClassifyEntity> list;

	public SubscribeClassifyAdapter(Activity context, List<SubscribeClassifyEntity> list) {
		this.context = context;
		this.list = list;
	}

	//改变数据
	public void notifyChanged(List<SubscribeClassifyEntity> changelist) {
		list = changelist;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_classify_item, null);
		}
		TextView name = (TextView) ViewHolder.get(convertView, R.id.subscribe_classify_name);
		name.setText(list.get(position).getClassname());
		name.setSelected(position == SubscribeListActivity.selectitem_position);
		return convertView;
	}
}
