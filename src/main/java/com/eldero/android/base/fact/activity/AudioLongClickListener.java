/*
 * Removes the audio attachment from Fact_Revelation's shared fileList and view state, and
 * re-enables video once nothing else is attached.
 */
package com.eldero.android.base.fact.activity;

import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.Iterator;

/**
 * 长按录音附件：去掉录音（图片保留）；再无附件时视频又可选。
 */
class AudioLongClickListener implements View.OnLongClickListener {
	private Fact_Revelation activity;

	AudioLongClickListener(Fact_Revelation activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		// Audio is recognised only by the .amr extension, compared case-insensitively; the
		// explicit Iterator allows removal while walking the list.
		for (Iterator it = activity.fileList.iterator(); it.hasNext(); ) {
			if (((File) it.next()).getName().toLowerCase().endsWith(".amr")) {
				it.remove();
			}
		}
		activity.audioView.setVisibility(View.GONE);
		// The upload row hides and video becomes selectable only when no picture is left either.
		if (activity.fileList.isEmpty()) {
			activity.upfileLayout.setVisibility(View.GONE);
			activity.revelationUpVideo.setClickable(true);
		}
		Toast.makeText(activity, "已删除录音", Toast.LENGTH_SHORT).show();
		// Returning true consumes the long press, so no click follows.
		return true;
	}
}
