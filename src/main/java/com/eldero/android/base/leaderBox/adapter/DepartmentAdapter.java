package com.eldero.android.base.leaderBox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.leaderBox.service.BuMenEntity;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 部门列表
 */
public class DepartmentAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList list;

	public DepartmentAdapter(Activity activity, ArrayList list) {
		this.activity = activity;
		this.list = list;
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
			convertView = activity.getLayoutInflater().inflate(R.layout.leadermailbox_bumen_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.bumen_name)).setText(((BuMenEntity) list.get(position)).getName());
		return convertView;
	}
}
