/*
 * Removes the audio attachment after a long press and a confirm dialog. Returning true consumes
 * the long press, so no ordinary click follows it.
 */
package com.eldero.android.base.leaderBox.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 长按删除语音附件
 */
class WriteAudioLongClickListener implements View.OnLongClickListener {
	private LeaderMailboxWrite activity;

	WriteAudioLongClickListener(LeaderMailboxWrite activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		new AlertDialog.Builder(activity).setMessage("删除该语音附件？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A null audioFile is what keeps audio out of the next submit, because
						// sendMail skips null files. The whole upload area is hidden only when the
						// picture preview is not showing either.
						activity.audioFile = null;
						activity.audioView.setVisibility(View.GONE);
						if (activity.pictureView.getVisibility() != View.VISIBLE) {
							activity.uploadFileLayout.setVisibility(View.GONE);
						}
					}
				}).setNegativeButton("取消", null).show();
		return true;
	}
}
