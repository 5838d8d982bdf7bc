/*
 * Validates the letter form and, if it passes, uploads it with any attachments through
 * MailboxService. The checks run in order and stop at the first failure, so only one toast appears
 * per click. The progress dialog is stored on the activity so the handler receiving the reply can
 * dismiss it.
 */
package com.eldero.android.base.leaderBox.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.service.MailboxService;
import com.eldero.android.platform.config.AppConfig;

/**
 * 提交信件：标题、手机号、邮箱（填写时）和内容检查通过后连同附件上传
 */
class WriteSubmitClickListener implements View.OnClickListener {
	private LeaderMailboxWrite activity;

	WriteSubmitClickListener(LeaderMailboxWrite activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String title = activity.titleInput.getText().toString().trim();
		String phone = activity.phoneInput.getText().toString().trim();
		String mail = activity.mailInput.getText().toString().trim();
		String content = activity.contentInput.getText().toString().trim();
		String message = null;
		if (title.length() == 0) {
			message = "请输入信件标题";
		} else if (!activity.isValidPhone(phone)) {
			message = "请输入正确的手机号码";
		} else if (mail.length() > 0 && !activity.isValidEmail(mail)) {
			message = "请输入正确的邮箱地址";
		} else if (content.length() == 0) {
			message = "请输入信件内容";
		}
		if (message != null) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			return;
		}
		// Every value is a string because sendMail copies each Bundle key into a form field with
		// getString. The name is sent as typed, even when empty.
		Bundle params = new Bundle();
		params.putString("groupid", activity.groupId);
		params.putString("userid", activity.userId);
		params.putString("title", title);
		params.putString("name", activity.nameInput.getText().toString().trim());
		params.putString("mail", mail);
		params.putString("phone", phone);
		params.putString("content", content);
		params.putString("ispublic", activity.publicFlag);
		params.putString("appcode", AppConfig.APP_CODE);
		activity.progressDialog = ProgressDialog.show(activity, null, "正在提交，请稍候...");
		new MailboxService(activity, activity.handler).sendMail(params, activity.imageFile, activity.audioFile);
	}
}
