/*
 * Handles IdeaLevyRequester's submit reply for IdeaLevyCommit: SUBMIT_SUCCESS closes the screen
 * with the activity_out exit animation, and any other code shows msg.obj as text.
 */
package com.eldero.android.base.ideaLevy.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.ideaLevy.model.IdeaLevyRequester;
import com.eldero.gtzyb.jmportal.activity.R;

/**
 * 提交意见的结果：成功则提示并关闭界面，失败则提示服务器给的原因
 */
class CommitHandler extends Handler {
	private IdeaLevyCommit activity;

	CommitHandler(IdeaLevyCommit activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == IdeaLevyRequester.SUBMIT_SUCCESS) {
			Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			// overridePendingTransition must follow finish to apply to this exit; 0 means no
			// animation for the screen underneath.
			activity.overridePendingTransition(0, R.anim.activity_out);
		} else {
			// Every other code is expected to carry a String in obj.
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
