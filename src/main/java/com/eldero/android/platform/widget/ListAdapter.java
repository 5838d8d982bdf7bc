package com.eldero.android.platform.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters, older-version and product ones: keeps the context and the list the
 * adapter was given (one row per item, the item's position as its id); a subclass only binds its
 * row. An adapter whose owner swaps the list puts the new one in items.
 */
public abstract class ListAdapter extends BaseAdapter {
	protected Context context;
	/**
	 * Must not be null, since getCount and getItem read it directly. It is held by reference, not
	 * copied.
	 */
	@SuppressWarnings("rawtypes")
	protected List items;

	@SuppressWarnings("rawtypes")
	protected ListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when the list is reordered.
		return position;
	}

	/** The row to bind: convertView when there is one, else a new one of the given layout. */
	protected View inflate(int layout, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent for its layout params but not attached; the list view
			// attaches it.
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		return convertView;
	}
}
