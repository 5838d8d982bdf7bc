/*
 * Opens a content chooser limited to audio MIME types. The chosen file comes back to the
 * activity's onActivityResult under RequestCodes.PICK_AUDIO.
 */
package com.eldero.android.base.leaderBox.activity;

import android.content.Intent;
import android.view.View;

import com.eldero.android.base.fact.util.RequestCodes;

/**
 * 添加语音附件：选择一个音频文件
 */
class WriteVoiceClickListener implements View.OnClickListener {
	private LeaderMailboxWrite activity;

	WriteVoiceClickListener(LeaderMailboxWrite activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("audio/*");
		activity.startActivityForResult(intent, RequestCodes.PICK_AUDIO);
	}
}
