package com.eldero.android.platform.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Row view lookup for adapters: the child views found in a row are kept in the row's tag, so a
 * recycled row is not searched again.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag is reserved for this array. Any other tag object makes this cast throw
		// ClassCastException.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			// An id that is not found caches null, so it is searched again on the next call.
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
