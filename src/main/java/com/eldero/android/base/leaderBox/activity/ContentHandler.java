/*
 * Shows a letter's HTML content once its reply arrives, or shows msg.obj as a toast for any other
 * result.
 */
package com.eldero.android.base.leaderBox.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.service.MailboxService;

/**
 * 信件内容到达后显示
 */
class ContentHandler extends Handler {
	private LeaderMailboxContent activity;

	ContentHandler(LeaderMailboxContent activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Both loading views are hidden before branching, so the spinner also disappears on
		// failure.
		activity.loadingLayout.setVisibility(View.GONE);
		activity.loadingBar.setVisibility(View.GONE);
		if (msg.what == MailboxService.CONTENT) {
			activity.content = (String) msg.obj;
			// The content is loaded as UTF-8 HTML with an empty base URL, and the text is also
			// kept in activity.content.
			activity.contentWebView.loadDataWithBaseURL("", activity.content, "text/html", "utf-8", "");
			activity.contentWebView.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
