/*
 * Fills grid cells with a column's sub-columns, one cell per ColumnEntity with its name and icon
 * loaded from an image address. It shows data only and sets no click handling of its own.
 */
package com.eldero.android.product.base.light.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

/**
 * Grid cells of a column's sub-columns (light apps): icon and name. Taps are handled by the
 * grid's owner (AddView).
 */
public class LightApplyMoreAdapter extends ListAdapter {

	public LightApplyMoreAdapter(List<ColumnEntity> list, Activity activity) {
		// The list is given to ListAdapter as its items, so it has to hold ColumnEntity objects
		// for the cast in getView to succeed.
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.home_news_item_two, convertView, parent);
		// An entry of any other type makes this cast throw.
		ColumnEntity entity = (ColumnEntity) items.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(entity.getResourceName());
		ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), (ImageView) convertView.findViewById(R.id.icon));
		return convertView;
	}
}
