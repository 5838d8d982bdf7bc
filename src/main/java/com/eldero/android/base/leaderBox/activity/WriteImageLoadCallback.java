/*
 * Image-loader listener for the chosen picture attachment. When loading fails, it clears imageFile
 * so no picture is uploaded, hides the preview, and asks the user to choose again. Only failure is
 * overridden; the other callbacks keep the base listener's empty behaviour.
 */
package com.eldero.android.base.leaderBox.activity;

import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 选中的图片读不出时不作附件
 */
class WriteImageLoadCallback extends SimpleImageLoadingListener {
	private LeaderMailboxWrite activity;

	WriteImageLoadCallback(LeaderMailboxWrite activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.imageFile = null;
		activity.pictureView.setVisibility(View.GONE);
		Toast.makeText(activity, "图片读取失败，请重新选择", Toast.LENGTH_SHORT).show();
	}
}
