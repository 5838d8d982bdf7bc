/*
 * Applies one mailbox-service reply to the letter list screen, and always hides the loading views,
 * shows the list and ends load-more first. A LIST reply stores the letters, takes the page count
 * from arg1 and redraws the current page. Any other reply steps a later page back and toasts
 * msg.obj.
 */
package com.eldero.android.base.leaderBox.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.service.MailboxService;

import java.util.ArrayList;

/**
 * 一页信件到达后加入列表
 */
class ListHandler extends Handler {
	private LeaderMailboxList activity;

	ListHandler(LeaderMailboxList activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.loadingBar.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
		activity.listView.onLoadMoreComplete();
		if (msg.what == MailboxService.LIST) {
			activity.fetchedList = (ArrayList) msg.obj;
			activity.pageCount = msg.arg1;
			activity.showList(activity.pageNum);
		} else {
			// 加载更多失败时退回原页数，下次仍请求这一页
			if (activity.pageNum > 1) {
				activity.pageNum--;
			}
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
