/*
 * Lists the signed-in user's own facts. onCreateView builds the list with an empty view that
 * doubles as the status line, and onActivityCreated either shows a login prompt or calls
 * FactLoader.requestMyFacts. The reply replaces facts and refreshes FactAdapter, and tapping a row
 * opens Fact_Content with the whole list and the tapped position.
 */
package com.eldero.android.base.fact.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.base.fact.data.FactLoader;
import com.eldero.android.base.fact.model.Fact;
import com.eldero.android.base.user.model.UserInfo;
import com.eldero.android.base.user.model.UserAccountManager;
import com.eldero.gtzyb.jmportal.activity.R;
import com.eldero.util.DateUtils;

import java.util.ArrayList;

/**
 * 我的报料：登录用户报过的料，新的在前；点一条打开其详情（Fact_Content）。
 */
public class FactMySelfFragment extends Fragment {
	private ListView listView;
	private TextView emptyText;
	/**
	 * Starts empty so the adapter can be attached before data arrives; the loader reply replaces
	 * it wholesale.
	 */
	private ArrayList facts = new ArrayList();
	private FactAdapter adapter = new FactAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fact_myself, container, false);
		listView = (ListView) view.findViewById(R.id.fact_myself_list);
		emptyText = (TextView) view.findViewById(R.id.fact_myself_empty);
		listView.setAdapter(adapter);
		// The empty view shows while facts is empty, so its text serves as the login, loading,
		// empty and error message.
		listView.setEmptyView(emptyText);
		view.findViewById(R.id.fact_myself_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), Fact_Content.class);
				// The whole list travels in the Intent as a Serializable ArrayList of Serializable
				// Facts; Fact_Content picks the item by position.
				intent.putExtra("revelationList", facts);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * The lint warning is suppressed for the anonymous Handler, which keeps a reference to this
	 * fragment until its reply arrives.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		UserInfo user = new UserAccountManager(getActivity()).getUserInfo();
		// With no user, no request is made and the list stays empty.
		if (user == null) {
			emptyText.setText("请先登录");
			return;
		}
		emptyText.setText("正在加载");
		new FactLoader(getActivity(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == FactLoader.FACT_LIST) {
					facts = (ArrayList) msg.obj;
					emptyText.setText("暂无报料");
				} else {
					emptyText.setText("加载失败，请检查网络");
				}
				// Runs in both branches so the adapter's count follows facts.
				adapter.notifyDataSetChanged();
			}
		}).requestMyFacts(user.getUserId());
	}

	private class FactAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return facts.size();
		}

		@Override
		public Object getItem(int position) {
			return facts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no ids of their own, so the position serves as one.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a fresh row is inflated; a recycled convertView is refilled.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fact_myself_item, parent, false);
			}
			// Each row shows the title, then the sort name and the formatted time; getTime must be
			// a millisecond string for parseLong.
			Fact fact = (Fact) facts.get(position);
			((TextView) convertView.findViewById(R.id.fact_myself_title)).setText(fact.getTitle());
			((TextView) convertView.findViewById(R.id.fact_myself_time)).setText(fact.getSortName() + "  "
					+ DateUtils.formatDate(Long.parseLong(fact.getTime())));
			return convertView;
		}
	}
}
