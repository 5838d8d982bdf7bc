package com.eldero.android.product.base.offlineDownLoad.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;

/**
 * The columns of the offline setting screen, each with its name and a switch that is on when
 * the column is chosen ("1").
 */
public class OfflineDownloadSelectAdapter extends BaseAdapter {
	private ArrayList<OfflineSelectEntity> list;
	private Activity activity;

	public OfflineDownloadSelectAdapter(ArrayList<OfflineSelectEntity> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.offline_select_item, parent, false);
		}
		OfflineSelectEntity entity = list.get(position);
		TextView name = ViewHolder.get(convertView, R.id.offline_select_name);
		ImageView check = ViewHolder.get(convertView, R.id.offline_select_check);
		name.setText(entity.getCateName());
		check.setBackgroundResource("1".equals(entity.getIsSubed()) ? R.drawable.offline_on : R.drawable.offline_off);
		return convertView;
	}
}
