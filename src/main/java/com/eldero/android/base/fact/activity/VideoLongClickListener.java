/*
 * Removes the video attachment: fileList is emptied and both picture and audio become selectable
 * again.
 */
package com.eldero.android.base.fact.activity;

import android.view.View;
import android.widget.Toast;

/**
 * 长按视频附件：去掉视频（视频总是单独上传），图片与录音又可选。
 */
class VideoLongClickListener implements View.OnLongClickListener {
	private Fact_Revelation activity;

	VideoLongClickListener(Fact_Revelation activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		// clear() rather than filtering, since a video is uploaded on its own.
		activity.fileList.clear();
		activity.videoView.setVisibility(View.GONE);
		activity.upfileLayout.setVisibility(View.GONE);
		activity.revelationUpImg.setClickable(true);
		activity.revelationUpAudio.setClickable(true);
		Toast.makeText(activity, "已删除视频", Toast.LENGTH_SHORT).show();
		// Returning true consumes the long press.
		return true;
	}
}
