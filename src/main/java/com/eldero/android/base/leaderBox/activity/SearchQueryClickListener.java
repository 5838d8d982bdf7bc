/*
 * Runs a keyword search of public letters when the search control is clicked. The input is
 * trimmed, so blank or whitespace-only text only shows a toast. Otherwise the keyword, page 1 and
 * clearOnLoad are set on the activity, its progress layout is shown, and fetch() is called.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;
import android.widget.Toast;

/**
 * 按关键字搜索公开的信件，从第一页起
 */
class SearchQueryClickListener implements View.OnClickListener {
	private LeaderMailboxlistSearch activity;

	SearchQueryClickListener(LeaderMailboxlistSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String keyword = activity.searchInput.getText().toString().trim();
		if (keyword.length() == 0) {
			Toast.makeText(activity, "请输入关键字", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.keyword = keyword;
		activity.pageNum = 1;
		activity.clearOnLoad = true;
		activity.proLayout.setVisibility(View.VISIBLE);
		activity.fetch();
	}
}
