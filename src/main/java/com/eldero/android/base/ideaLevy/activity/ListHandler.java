/*
 * Receives idea-list results on the UI thread. A success message's list goes into newItems and
 * then updateList runs; any other result shows msg.obj as a toast.
 */
package com.eldero.android.base.ideaLevy.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.ideaLevy.model.IdeaLevyRequester;

import java.util.ArrayList;

/**
 * 意见列表的结果：刷新时替换、加载更多时追加，并收起刷新/加载的提示
 */
class ListHandler extends Handler {
	private IdeaListActivity activity;

	ListHandler(IdeaListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == IdeaLevyRequester.LIST_SUCCESS) {
			activity.newItems = (ArrayList) msg.obj;
			activity.updateList();
		} else {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
		// This runs in both branches, so the pull-to-refresh indicator closes after failures as
		// well as successes.
		activity.listView.onRefreshComplete();
	}
}
