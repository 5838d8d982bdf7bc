package com.eldero.android.product.base.search.adapter;

import android.app.Activity;
import android.os.Handler;

import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.List;

/**
 * The saved search history, newest first, one word a row: the rows of HistoryHotAdapter.
 */
public class Serch_history_listAdapter extends HistoryHotAdapter {

	/**
	 * The same arguments as the parent's, in another order.
	 */
	public Serch_history_listAdapter(Activity activity, Handler handler, List<HotsearchEntity> list) {
		super(list, activity, handler);
	}
}
