/*
 * Reads and trims the dialog text, then either warns about empty input or asks commentLoader to
 * post it to this fact.
 */
package com.eldero.android.base.fact.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 评论框的“发送”：内容不为空时发表到本条报料（ctype 2）。
 */
class SubmitClickListener implements View.OnClickListener {
	private Fact_Content activity;
	private EditText edit;

	SubmitClickListener(Fact_Content activity, EditText edit) {
		this.activity = activity;
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		String content = edit.getText().toString().trim();
		// Trimming first means text of only spaces counts as empty.
		if ("".equals(content)) {
			Toast.makeText(activity, "请输入评论内容", Toast.LENGTH_SHORT).show();
		} else {
			// resourceId "0" and ctype "2" match the values ContentHandler reloads the list with.
			activity.commentLoader.addComment(activity.factId, "0", "2", content);
		}
	}
}
