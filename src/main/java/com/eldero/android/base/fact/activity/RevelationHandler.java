/*
 * Handles UploadTask's result for Fact_Revelation: the progress dialog closes for any message,
 * then UPLOAD_OK ends the screen and UPLOAD_FAIL shows the text in msg.obj.
 */
package com.eldero.android.base.fact.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.fact.data.FactLoader;

/**
 * 报料上传的结果：成功则提示并关闭报料页，失败则提示原因，可修改后再提交。
 */
class RevelationHandler extends Handler {
	private Fact_Revelation activity;

	RevelationHandler(Fact_Revelation activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The null check covers replies that arrive when no dialog was created.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (msg.what == FactLoader.UPLOAD_OK) {
			Toast.makeText(activity, "报料成功，请等待回复", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else if (msg.what == FactLoader.UPLOAD_FAIL) {
			// UploadTask puts either the server's message or a fallback text here.
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
