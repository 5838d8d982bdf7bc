package com.eldero.android.product.base.favorite.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

/**
 * Opens the tapped favourite on the screen its info type calls for; its answer comes back to
 * onActivityResult with the entry's position kept in selectedPosition.
 */
class CollectionItemClickListener implements AdapterView.OnItemClickListener {
	private FavoriteListActivity activity;

	CollectionItemClickListener(FavoriteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header views, so they are shifted to a dataList index. A tap on a
		// header or footer has no entry and is ignored.
		int index = position - activity.listView.getHeaderViewsCount();
		if (index < 0 || index >= activity.dataList.size()) {
			return;
		}
		// Kept for onActivityResult, which replaces the entry at this index. An info type with no
		// screen gives a null intent and opens nothing.
		activity.selectedPosition = index;
		Intent intent = ListIntentMethod.intentActivity(activity, (InfoListEntity) activity.dataList.get(index), "", "", 0);
		if (intent != null) {
			activity.startActivityForResult(intent, 3);
		}
	}
}
