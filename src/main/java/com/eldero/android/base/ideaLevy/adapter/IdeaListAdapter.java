/*
 * Fills list rows for submitted ideas: each row shows the title, submitter name, formatted time
 * and content of the IdeaLevyItem at that position.
 */
package com.eldero.android.base.ideaLevy.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.base.ideaLevy.model.IdeaLevyItem;
import com.eldero.gtzyb.jmportal.activity.R;
import com.eldero.util.DateUtils;

import java.util.ArrayList;

/**
 * 意见列表的适配器：每行显示意见的标题、提交人、时间和内容
 */
public class IdeaListAdapter extends ListAdapter {

	public IdeaListAdapter(Activity activity, ArrayList items) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(R.layout.idealevy_list_item, convertView, parent);
		// Every field is set on each call, so a recycled row never keeps text from an earlier
		// item. ideaTime must parse as a long, because Long.parseLong throws NumberFormatException
		// for empty or non-numeric text, such as when the time key is missing.
		IdeaLevyItem item = (IdeaLevyItem) items.get(position);
		((TextView) convertView.findViewById(R.id.idea_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.idea_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.idea_time)).setText(DateUtils.formatDate(Long.parseLong(item.getIdeaTime())));
		((TextView) convertView.findViewById(R.id.idea_content)).setText(item.getContent());
		return convertView;
	}
}
