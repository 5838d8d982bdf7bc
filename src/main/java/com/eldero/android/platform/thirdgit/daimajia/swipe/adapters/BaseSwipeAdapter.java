/*
 * getView builds a fresh row through generateView, records it by position in shownRows, then fills
 * it via fillValues. closeItem finds the recorded row and scrolls its swipe view back to 0, 0. A
 * position never shown, or a row without that view, is left alone.
 */
package com.eldero.android.platform.thirdgit.daimajia.swipe.adapters;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 可侧滑行的列表适配器。每行的侧滑部分（getSwipeLayoutResourceId）是一个横向滚动的容器，
 * 向左滑出右侧的操作按钮；closeItem把该行滚回原位。
 * 子类用generateView生成行视图，用fillValues填充数据。
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

	/** 当前显示的行视图，按位置记录 */
	private final SparseArray<View> shownRows = new SparseArray<View>();

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// 每个位置都新生成一行、不复用convertView，行内的监听器总对应本行的数据
		View v = generateView(position, parent);
		// Building the same position again overwrites the entry, so only the newest row is kept.
		shownRows.put(position, v);
		fillValues(position, v);
		return v;
	}

	public void closeItem(int position) {
		View row = shownRows.get(position);
		if (row != null) {
			View swipe = row.findViewById(getSwipeLayoutResourceId(position));
			if (swipe != null) {
				swipe.scrollTo(0, 0);
			}
		}
	}
}
