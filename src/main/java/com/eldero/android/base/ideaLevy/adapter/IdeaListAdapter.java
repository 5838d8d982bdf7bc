package com.eldero.android.base.ideaLevy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.ideaLevy.model.IdeaLevyItem;
import com.eldero.gtzyb.jmportal.activity.R;
import com.eldero.util.DateUtils;

import java.util.ArrayList;

/**
 * 意见列表的适配器：每行显示意见的标题、提交人、时间和内容
 */
public class IdeaListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList items;

	public IdeaListAdapter(Activity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.idealevy_list_item, parent, false);
		}
		IdeaLevyItem item = (IdeaLevyItem) items.get(position);
		((TextView) convertView.findViewById(R.id.idea_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.idea_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.idea_time)).setText(DateUtils.formatDate(Long.parseLong(item.getIdeaTime())));
		((TextView) convertView.findViewById(R.id.idea_content)).setText(item.getContent());
		return convertView;
	}
}
