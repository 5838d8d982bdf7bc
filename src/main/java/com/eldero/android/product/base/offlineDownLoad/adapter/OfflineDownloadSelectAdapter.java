/*
 * Renders each offered column as an offline_select_item row holding its name and an on or off
 * picture. The rows come from the list given to the constructor, which the base ListAdapter keeps
 * as items.
 */
package com.eldero.android.product.base.offlineDownLoad.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;

/**
 * The columns of the offline setting screen, each with its name and a switch that is on when
 * the column is chosen ("1").
 */
public class OfflineDownloadSelectAdapter extends ListAdapter {

	public OfflineDownloadSelectAdapter(ArrayList<OfflineSelectEntity> list, Activity activity) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.offline_select_item, convertView, parent);
		// items holds the OfflineSelectEntity list passed to the constructor, so this cast matches
		// it.
		OfflineSelectEntity entity = (OfflineSelectEntity) items.get(position);
		TextView name = ViewHolder.get(convertView, R.id.offline_select_name);
		ImageView check = ViewHolder.get(convertView, R.id.offline_select_check);
		name.setText(entity.getCateName());
		// Any isSubed other than "1", including "2" and null, shows the off picture.
		check.setBackgroundResource("1".equals(entity.getIsSubed()) ? R.drawable.offline_on : R.drawable.offline_off);
		return convertView;
	}
}
