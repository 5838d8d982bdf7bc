/*
 * Removes the picture attachment after a long press and a confirm dialog. Returning true consumes
 * the long press.
 */
package com.eldero.android.base.leaderBox.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 长按删除图片附件
 */
class WriteImageLongClickListener implements View.OnLongClickListener {
	private LeaderMailboxWrite activity;

	WriteImageLongClickListener(LeaderMailboxWrite activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		new AlertDialog.Builder(activity).setMessage("删除该图片附件？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A null imageFile keeps the picture out of the next submit. The upload
						// area stays visible while the audio attachment is still shown.
						activity.imageFile = null;
						activity.pictureView.setVisibility(View.GONE);
						if (activity.audioView.getVisibility() != View.VISIBLE) {
							activity.uploadFileLayout.setVisibility(View.GONE);
						}
					}
				}).setNegativeButton("取消", null).show();
		return true;
	}
}
