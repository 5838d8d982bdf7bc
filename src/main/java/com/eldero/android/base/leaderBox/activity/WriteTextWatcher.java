/*
 * Keeps the remaining-character counter under the letter content up to date. Only afterTextChanged
 * does any work; the other two callbacks are required by TextWatcher and left empty.
 */
package com.eldero.android.base.leaderBox.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 信件内容的剩余字数
 */
class WriteTextWatcher implements TextWatcher {
	/** 信件内容的最多字数（与布局中 et_content 的 maxLength 一致） */
	private static final int MAX_LENGTH = 500;
	private LeaderMailboxWrite activity;

	WriteTextWatcher(LeaderMailboxWrite activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The count is MAX_LENGTH minus the current length. For example, 120 characters typed
		// shows 380.
		activity.textNumber.setText("还可以输入" + (MAX_LENGTH - s.length()) + "字");
	}
}
