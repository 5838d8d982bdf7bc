/*
 * Shows one category name per row from SubscribeClassifyEntity. A row is highlighted through
 * setSelected when its position equals the static SubscribeListActivity.selectitem_position. After
 * that field changes, the list must be redrawn before the highlight moves.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.product.base.subscribe.activity.SubscribeListActivity;
import com.eldero.android.product.base.subscribe.model.SubscribeClassifyEntity;

import java.util.List;

/**
 * 服务号分类列表，选中项为 SubscribeListActivity.selectitem_position
 */
public class SubscribeClassifyAdapter extends ListAdapter {

	public SubscribeClassifyAdapter(Activity context, List<SubscribeClassifyEntity> list) {
		super(context, list);
	}

	//改变数据
	public void notifyChanged(List<SubscribeClassifyEntity> changelist) {
		// Only the reference is replaced; the new list is not copied.
		items = changelist;
		this.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is no view to recycle. With a null parent, the
			// layout parameters of the row's root element are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_classify_item, null);
		}
		TextView name = ViewHolder.get(convertView, R.id.subscribe_classify_name);
		name.setText(((SubscribeClassifyEntity) items.get(position)).getClassname());
		// Selection is set on every bind, whether true or false, so a recycled row does not keep
		// the highlight from another position.
		name.setSelected(position == SubscribeListActivity.selectitem_position);
		return convertView;
	}
}
