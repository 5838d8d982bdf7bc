package com.eldero.android.base.leaderBox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.leaderBox.service.MailboxEntity;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 信件列表：标题、写信时间、办理状态
 */
public class MailListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList list;

	public MailListAdapter(Activity activity, ArrayList list) {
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

	/** 标题下的一行 */
	String secondLine(MailboxEntity entity) {
		return entity.getTime();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.leadermailbox_list_item, parent, false);
		}
		MailboxEntity entity = (MailboxEntity) list.get(position);
		((TextView) convertView.findViewById(R.id.mail_title)).setText(entity.getTitle());
		((TextView) convertView.findViewById(R.id.mail_time)).setText(secondLine(entity));
		((TextView) convertView.findViewById(R.id.mail_state)).setText(entity.getState());
		return convertView;
	}
}
