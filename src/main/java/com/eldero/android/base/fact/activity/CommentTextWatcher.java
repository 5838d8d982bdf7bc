/*
 * Rolls back any single edit that inserts two or more characters when none of them matches
 * urlPattern, and updates the character count after every change.
 */
package com.eldero.android.base.fact.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 评论框的输入：一次输入多个字符（表情、粘贴）而不合文字/链接规则（urlPattern）时撤回这次输入；计数显示已输入字数。
 */
class CommentTextWatcher implements TextWatcher {
	private Fact_Content activity;
	private EditText edit;
	private TextView counter;
	/**
	 * Whole text before the current edit, kept so a rejected insertion can be undone.
	 */
	private String before;
	/**
	 * True while setText restores the old text, so the nested callbacks neither overwrite the
	 * saved text nor check the restored text again.
	 */
	private boolean restoring;

	CommentTextWatcher(Fact_Content activity, EditText edit, TextView counter) {
		this.activity = activity;
		this.edit = edit;
		this.counter = counter;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (!restoring) {
			before = s.toString();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (restoring) {
			restoring = false;
		} else if (count >= 2 && !activity.urlPattern.matcher(s.subSequence(start, start + count)).find()) {
			restoring = true;
			Toast.makeText(activity, "不支持输入表情或特殊符号", Toast.LENGTH_SHORT).show();
			// this.before is the field; the parameter named before counts replaced characters.
			// setText re-enters this watcher, where restoring is cleared, and the cursor goes back
			// to where the rejected insertion began.
			edit.setText(this.before);
			edit.setSelection(start);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		counter.setText(s.length() + "字");
	}
}
