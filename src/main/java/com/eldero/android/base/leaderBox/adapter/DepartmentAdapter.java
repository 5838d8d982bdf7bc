/*
 * List adapter that shows one department name per row from the leadermailbox_bumen_item layout.
 * Items must be BuMenEntity objects, since getView casts each one before reading its name.
 */
package com.eldero.android.base.leaderBox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.base.leaderBox.service.BuMenEntity;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 部门列表
 */
public class DepartmentAdapter extends ListAdapter {

	public DepartmentAdapter(Activity activity, ArrayList list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.leadermailbox_bumen_item, convertView, parent);
		((TextView) convertView.findViewById(R.id.bumen_name)).setText(((BuMenEntity) items.get(position)).getName());
		return convertView;
	}
}
