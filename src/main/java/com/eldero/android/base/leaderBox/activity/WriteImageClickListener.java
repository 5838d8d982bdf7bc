/*
 * Offers a two-item chooser for the picture attachment: take a photo or pick one from the gallery.
 * Each choice starts an activity for result with its own request code, so the activity's result
 * handling can tell which source the image came from.
 */
package com.eldero.android.base.leaderBox.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.eldero.android.base.fact.util.RequestCodes;

/**
 * 添加图片附件：拍照或从相册选择
 */
class WriteImageClickListener implements View.OnClickListener {
	private LeaderMailboxWrite activity;

	WriteImageClickListener(LeaderMailboxWrite activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle("添加图片")
				.setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the first item, the camera. Any other index opens a pick from
						// external image storage.
						if (which == 0) {
							activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), RequestCodes.TAKE_PHOTO);
						} else {
							activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RequestCodes.PICK_IMAGE);
						}
					}
				}).show();
	}
}
