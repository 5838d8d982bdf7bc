/*
 * Base list adapter for letters. Each row shows a MailboxEntity's title, a second line and its
 * handling state. getView calls secondLine for every row, so subclasses change only that text by
 * overriding it; here it returns the writing time.
 */
package com.eldero.android.base.leaderBox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.base.leaderBox.service.MailboxEntity;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 信件列表：标题、写信时间、办理状态
 */
public class MailListAdapter extends ListAdapter {

	public MailListAdapter(Activity activity, ArrayList list) {
		super(activity, list);
	}

	/** 标题下的一行 */
	String secondLine(MailboxEntity entity) {
		return entity.getTime();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.leadermailbox_list_item, convertView, parent);
		MailboxEntity entity = (MailboxEntity) items.get(position);
		((TextView) convertView.findViewById(R.id.mail_title)).setText(entity.getTitle());
		((TextView) convertView.findViewById(R.id.mail_time)).setText(secondLine(entity));
		((TextView) convertView.findViewById(R.id.mail_state)).setText(entity.getState());
		return convertView;
	}
}
