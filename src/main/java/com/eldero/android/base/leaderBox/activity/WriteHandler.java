/*
 * Receives the submit result and dismisses the progress dialog first, whatever the outcome. A
 * SUBMIT message carries the server's JSON reply, and its letter number and query code are shown
 * in a dialog that closes the writing screen on confirm. Any other message has its obj cast to
 * String and shown as a toast.
 */
package com.eldero.android.base.leaderBox.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.service.MailboxService;

import org.json.JSONObject;

/**
 * 写信提交的结果：成功时告知信件编号和查询码，确定后关闭写信页
 */
class WriteHandler extends Handler {
	private LeaderMailboxWrite activity;

	WriteHandler(LeaderMailboxWrite activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		if (msg.what == MailboxService.SUBMIT) {
			JSONObject reply = (JSONObject) msg.obj;
			// setCancelable(false) means back or an outside touch cannot dismiss the numbers. The
			// user must press the confirm button, which also finishes the activity.
			new AlertDialog.Builder(activity).setTitle("提交成功")
					.setMessage("信件编号：" + reply.optString("transactid") + "\n查询码：" + reply.optString("querycode")
							+ "\n请牢记信件编号和查询码，凭此查询办理结果")
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
						}
					}).show();
		} else {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
