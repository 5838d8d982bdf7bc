/*
 * Binds each column entity to a card row that shows the column's name and time and embeds a nested
 * list of the info entries whose resource id matches it. The adapter keeps references to the
 * column list and the flat info list it is given, and notifyChanged swaps both. For each row,
 * getView filters the whole info list down to that column's entries and builds a fresh
 * CardListAdapter over them. A tap on a nested entry starts the activity that ListIntentMethod
 * builds, with request code 3.
 */
package com.eldero.android.product.base.cardColumnWithInfoList.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.MyListView;

import java.util.ArrayList;

public class CardColumnListAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Outer rows: getCount and getItem read it directly, so it must not be null.
	 */
	private ArrayList<ColumnEntity> columnlist;
	/**
	 * Info entries for all columns together; each row picks its own entries by resource id.
	 */
	private ArrayList<InfoListEntity> cardinfolist;

	public CardColumnListAdapter(Activity activity,
			ArrayList<ColumnEntity> columnlist,
			ArrayList<InfoListEntity> cardinfolist) {
		super();
		this.columnlist = new ArrayList<ColumnEntity>();
		this.cardinfolist = new ArrayList<InfoListEntity>();
		this.activity = activity;
		this.columnlist = columnlist;
		this.cardinfolist = cardinfolist;
	}

	/**
	 * Replaces both lists by reference rather than copying them, then asks the list view to rebind
	 * the rows it shows.
	 */
	public void notifyChanged(ArrayList<ColumnEntity> changecolumnlist,
			ArrayList<InfoListEntity> changecardinfolist) {
		this.columnlist = changecolumnlist;

		this.cardinfolist = changecardinfolist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return columnlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return columnlist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getItemViewType(int position) {
		int TYPE_TWO = 1;
		return TYPE_TWO;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		String title;
		String times;
		final ColumnEntity columnEntity = columnlist.get(position);
		view = convertView;
		// A recycled view is reused as is, because every row uses the same layout; otherwise the
		// layout is inflated with no parent.
		if (convertView == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.card_infolist_addview, null);
		}

		TextView tv_card_title = (TextView) view.findViewById(R.id.card_title);
		TextView tv_card_time = (TextView) view.findViewById(R.id.card_time);
		String myid = columnEntity.getResourceId();
		title = columnEntity.getResourceName();
		tv_card_title.setText(title);
		times = "2016-4-16";
		// The time is a numeric string turned into a long; a non-numeric value makes
		// Long.parseLong throw, and an empty one keeps the fixed fallback text.
		if (!StringUtil.isEmpty(columnEntity.getTime())) {
			times = TimeConvertUtil.formatDate1(Long.parseLong(columnEntity
					.getTime()));
		}
		tv_card_time.setText(times);
		final ArrayList<InfoListEntity> moreEntities = new ArrayList<InfoListEntity>();
		// Each bind scans every info entry, so binding C rows over N entries costs C×N
		// comparisons; equals is called on the entry's id, so a null id there throws
		// NullPointerException.
		for (int i = 0; i < cardinfolist.size(); i++) {
			if (cardinfolist.get(i).getResourceId().equals(myid)) {
				moreEntities.add(cardinfolist.get(i));
			}
		}
		MyListView card_myListView = (MyListView) view
				.findViewById(R.id.apply_mylist_view);
		// A new inner adapter is built on each bind, recycled views included, so the nested list
		// always shows the entries matched for this position.
		CardListAdapter cardColumnListAdapter = new CardListAdapter(
				moreEntities, activity);
		card_myListView.setAdapter(cardColumnListAdapter);
		card_myListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// This position belongs to the nested list, and it indexes the
						// moreEntities captured when this row was bound.
						InfoListEntity nowinfoentity = moreEntities
								.get(position);
						Intent intent = ListIntentMethod.intentActivity(
								activity, nowinfoentity, "", "", 0);
						// intentActivity can return null, and then the tap does nothing.
						if (intent != null) {
							activity.startActivityForResult(intent, 3);
						}
					}
				});
		return view;
	}

}
