/*
 * Mining-right search screen: the typed keyword is trimmed and POSTed, the reply's "list" array
 * becomes two-line rows, and both the list and an empty-state label are refreshed. results is the
 * one list backing the SimpleAdapter, so it is cleared and refilled in place rather than replaced.
 * A failed request only shows a network toast and leaves the previous rows.
 */
package com.eldero.android.base.kuangyesearch.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.eldero.android.platform.config.AppConfig;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.gtzyb.jmportal.activity.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 矿业权查询：按矿山名称、矿业权人或许可证号查询，列出查到的矿业权
 */
public class KuangyeSearchFragment extends Fragment {
	private EditText keywordEdit;
	private TextView emptyText;
	/**
	 * Backing data for the adapter; each map holds the keys "name" and "detail", which the adapter
	 * binds to text1 and text2.
	 */
	private ArrayList<Map<String, String>> results = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment needs arguments that carry a "title" string. getArguments() returns null
		// when none were set, and the title line below would then throw.
		View root = inflater.inflate(R.layout.kuangye_search, container, false);
		((TextView) root.findViewById(R.id.kuangye_title)).setText(getArguments().getString("title"));
		keywordEdit = (EditText) root.findViewById(R.id.kuangye_keyword);
		emptyText = (TextView) root.findViewById(R.id.kuangye_empty);
		adapter = new SimpleAdapter(getActivity(), results, android.R.layout.simple_list_item_2,
				new String[]{"name", "detail"}, new int[]{android.R.id.text1, android.R.id.text2});
		((ListView) root.findViewById(R.id.kuangye_list)).setAdapter(adapter);
		root.findViewById(R.id.kuangye_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		root.findViewById(R.id.kuangye_search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty keyword is still sent, because trim only removes surrounding spaces.
				search(keywordEdit.getText().toString().trim());
			}
		});
		return root;
	}

	private void search(String keyword) {
		RequestParams params = new RequestParams(AppConfig.kuangyeSearchUrl);
		params.addBodyParameter("keyword", keyword);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// Cleared before parsing, so rows from an earlier search never mix with this
				// reply. If parsing throws part way, only the rows built so far remain.
				results.clear();
				try {
					JSONArray list = new JSONObject(result).getJSONArray("list");
					for (int i = 0; i < list.length(); i++) {
						JSONObject mine = list.getJSONObject(i);
						Map<String, String> row = new HashMap<String, String>();
						row.put("name", mine.optString("name"));
						// Example: owner A, mineral B, licence C and region D give "矿业权人：A  矿种：B"
						// on one line and "许可证号：C  地区：D" on the next.
						row.put("detail", "矿业权人：" + mine.optString("owner") + "  矿种：" + mine.optString("mineral")
								+ "\n许可证号：" + mine.optString("licence") + "  地区：" + mine.optString("region"));
						results.add(row);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This runs even after a parse exception, so the list and the empty label always
				// match whatever results now holds.
				adapter.notifyDataSetChanged();
				emptyText.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The callback can arrive after the fragment is detached; getActivity() then
				// returns null and no toast can be shown.
				if (getActivity() != null) {
					MyToast.getInstance().showToast("网络不可用，请检查网络设置", getActivity());
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
