/*
 * Adapts a list of columns for a ListView. Each row shows a column's name above an inner list of
 * the info items whose resourceId matches that column. Both lists are replaced together through
 * notifyChanged. Every getView call scans the whole info list again and builds a fresh
 * InfoListAdapter. Tapping an inner item starts the activity ListIntentMethod picks, with request
 * code 3.
 */
package com.eldero.android.product.base.indexColumnWithInfoList.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.MyListView;

import java.util.ArrayList;

public class ColumnIndexListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<ColumnEntity> columnlist = new ArrayList<ColumnEntity>();
	private ArrayList<InfoListEntity> infolist = new ArrayList<InfoListEntity>();

	public ColumnIndexListAdapter(Activity activity, ArrayList<ColumnEntity> columnlist, ArrayList<InfoListEntity> infolist) {
		this.activity = activity;
		this.columnlist = columnlist;
		this.infolist = infolist;
	}
	/**
	 * Keeps the passed lists by reference and redraws, so later in-place changes to them appear on
	 * the next redraw.
	 */
	public void notifyChanged(ArrayList<ColumnEntity> changecolumnlist, ArrayList<InfoListEntity> changeinfolist) {
		this.columnlist = changecolumnlist;
		this.infolist = changeinfolist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return columnlist.size();
	}

	@Override
	public Object getItem(int position) {
		return columnlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// A single view type, so any recycled row can be reused for any position.
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ColumnEntity columnEntity = columnlist.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.column_infolist_addview, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.class_title);
		View line = convertView.findViewById(R.id.topline);
		// The divider is hidden on the first row so the list has no leading line.
		if (position == 0) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
		String myid = columnEntity.getResourceId();
		tv.setText(columnEntity.getResourceName());
		final ArrayList<InfoListEntity> moreEntities = new ArrayList<>();
		// One linear scan per row: n columns and m info items cost n times m comparisons. Every
		// info item needs a non-null resourceId, or equals throws.
		for (int i = 0; i < infolist.size(); i++) {
			if (infolist.get(i).getResourceId().equals(myid)) {
				moreEntities.add(infolist.get(i));
			}
		}
		MyListView apply_mylist_view = (MyListView) convertView
				.findViewById(R.id.apply_mylist_view);
		// A new inner adapter per bind, so a recycled row never shows the previous column's items.
		final InfoListAdapter infoListAdapter = new InfoListAdapter(moreEntities, activity);
		apply_mylist_view.setAdapter(infoListAdapter);
		apply_mylist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This position indexes moreEntities, the filtered list for this row, not the
				// outer column list.
				Intent intent = ListIntentMethod.intentActivity(activity, moreEntities.get(position), "", "", moreEntities.get(position).getIscomment());
				if (intent != null) {
					activity.startActivityForResult(intent, 3);
				}
			}
		});
		return convertView;
	}
}
