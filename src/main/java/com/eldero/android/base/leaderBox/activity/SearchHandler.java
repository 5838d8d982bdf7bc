/*
 * Applies one search reply to the search screen: it hides the progress layout and ends load-more,
 * then either shows the returned letters or, on failure, undoes the page step and toasts msg.obj.
 */
package com.eldero.android.base.leaderBox.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.service.MailboxService;

import java.util.ArrayList;

/**
 * 一页搜索结果到达后显示
 */
class SearchHandler extends Handler {
	private LeaderMailboxlistSearch activity;

	SearchHandler(LeaderMailboxlistSearch activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.proLayout.setVisibility(View.GONE);
		activity.listView.onLoadMoreComplete();
		if (msg.what == MailboxService.LIST) {
			// arg1 is the total page count, so page 2 of 3 leaves more to load and page 3 of 3
			// does not.
			activity.hasMore = activity.pageNum < msg.arg1;
			activity.showView((ArrayList) msg.obj);
			if (activity.mailList.isEmpty()) {
				Toast.makeText(activity, "没有找到相关信件", Toast.LENGTH_SHORT).show();
			}
		} else {
			// 加载更多失败时退回原页数，下次仍请求这一页
			if (!activity.clearOnLoad) {
				activity.pageNum--;
			}
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
