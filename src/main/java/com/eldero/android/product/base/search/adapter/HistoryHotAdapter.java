/*
 * Binds each HotsearchEntity to one search_word_item cell, showing its name. The list is held in
 * the items field inherited from ListAdapter and can be swapped through
 * notifyDataSetChanged(list).
 */
package com.eldero.android.product.base.search.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.List;

/**
 * The hot search words, one word a cell.
 */
public class HistoryHotAdapter extends ListAdapter {

	public HistoryHotAdapter(List<HotsearchEntity> list, Activity activity, Handler handler) {
		super(activity, list);
	}

	public void notifyDataSetChanged(List<HotsearchEntity> list) {
		// The list reference is replaced, not copied, so later changes to the caller's list show
		// up on the next redraw.
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.search_word_item, convertView, parent);
		((TextView) convertView.findViewById(R.id.search_word)).setText(((HotsearchEntity) items.get(position)).getName());
		return convertView;
	}
}
