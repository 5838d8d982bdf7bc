/*
 * Binds each SubscribeEntity in items to a subscribe_spec_item row, showing its name, introduction
 * and icon. notifyChanged swaps the list and redraws, and a subclass can replace getView while
 * keeping this list handling.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;

import java.util.ArrayList;

/**
 * 服务页中我关注的服务号：图标、名称、简介
 */
public class SubscribeSpecAdapter extends ListAdapter {

	public SubscribeSpecAdapter(Activity context, ArrayList<SubscribeEntity> list) {
		super(context, list);
	}

	//改变数据
	public void notifyChanged(ArrayList<SubscribeEntity> changelist) {
		// The reference is swapped, not copied.
		items = changelist;
		this.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast requires every item to be a SubscribeEntity.
		SubscribeEntity entity = (SubscribeEntity) items.get(position);
		// Views are reused when given, so each bind must set every field of the row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_spec_item, null);
		}
		TextView title = ViewHolder.get(convertView, R.id.subscribe_title);
		TextView spec = ViewHolder.get(convertView, R.id.subscribe_spec);
		ImageView icon = ViewHolder.get(convertView, R.id.subscribe_icon);
		title.setText(entity.getResourceName());
		spec.setText(entity.getSpec());
		// The icon is reloaded from its URL on every bind, because a recycled row may still show
		// another item's icon.
		ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), icon);
		return convertView;
	}
}
