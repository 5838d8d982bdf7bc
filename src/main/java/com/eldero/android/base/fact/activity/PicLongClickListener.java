/*
 * Removes the picture attachments from Fact_Revelation's fileList, clears the preview and
 * re-enables video once nothing else is attached.
 */
package com.eldero.android.base.fact.activity;

import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.Iterator;

/**
 * 长按图片附件：去掉所选的图片（录音保留）；再无附件时视频又可选。
 */
class PicLongClickListener implements View.OnLongClickListener {
	private Fact_Revelation activity;

	PicLongClickListener(Fact_Revelation activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		for (Iterator it = activity.fileList.iterator(); it.hasNext(); ) {
			// Every file not ending in .amr is removed, whichever picture was pressed.
			if (!((File) it.next()).getName().toLowerCase().endsWith(".amr")) {
				it.remove();
			}
		}
		// Clearing the bitmap drops the view's reference to the decoded preview.
		activity.imgView.setImageBitmap(null);
		activity.imgView.setVisibility(View.GONE);
		if (activity.fileList.isEmpty()) {
			activity.upfileLayout.setVisibility(View.GONE);
			activity.revelationUpVideo.setClickable(true);
		}
		Toast.makeText(activity, "已删除图片", Toast.LENGTH_SHORT).show();
		return true;
	}
}
