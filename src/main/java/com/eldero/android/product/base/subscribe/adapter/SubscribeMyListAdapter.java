/*
 * Overrides only getView, with its own row layout, and inherits notifyChanged and the
 * SubscribeEntity list from SubscribeSpecAdapter. Each row shows the name and icon and, for a
 * pinned service, the top mark.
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
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;

import java.util.ArrayList;

/**
 * 我的服务号列表（置顶的显示“置顶”）: the rows of SubscribeSpecAdapter with the pinned mark
 * instead of the introduction.
 */
public class SubscribeMyListAdapter extends SubscribeSpecAdapter {

	public SubscribeMyListAdapter(Activity context, ArrayList<SubscribeEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubscribeEntity entity = (SubscribeEntity) items.get(position);
		// A new row is inflated only when convertView is null, so a recycled view must come from
		// this same layout.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_my_infolist_item, null);
		}
		TextView title = ViewHolder.get(convertView, R.id.subscribe_title);
		ImageView icon = ViewHolder.get(convertView, R.id.subscribe_icon);
		TextView top = ViewHolder.get(convertView, R.id.subscribe_top);
		title.setText(entity.getResourceName());
		// A topid other than 0 counts as pinned. The visibility is set in both cases so that a
		// recycled row does not keep the mark from another item.
		top.setVisibility(entity.getTopid() != 0 ? View.VISIBLE : View.GONE);
		// The icon is loaded by URL on every bind, including for recycled rows.
		ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), icon);
		return convertView;
	}
}
