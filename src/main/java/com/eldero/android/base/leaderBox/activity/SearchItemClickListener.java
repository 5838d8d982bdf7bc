/*
 * Reuses ListItemClickListener unchanged, so search results open with the source "list".
 */
package com.eldero.android.base.leaderBox.activity;

/**
 * 查看搜索到的信件
 */
class SearchItemClickListener extends ListItemClickListener {

	SearchItemClickListener(LeaderMailboxlistSearch activity) {
		super(activity);
	}
}
