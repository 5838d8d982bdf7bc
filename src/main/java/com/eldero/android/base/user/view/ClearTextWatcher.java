/*
 * Keeps a MyEditText's clear icon in step with its text by asking the field to update it after
 * each change.
 */
package com.eldero.android.base.user.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入变化时更新MyEditText右侧的清除图标
 */
public class ClearTextWatcher implements TextWatcher {
	private final MyEditText editText;

	public ClearTextWatcher(MyEditText editText) {
		this.editText = editText;
	}

	/**
	 * Only the finished change is needed, so the two earlier callbacks do nothing.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		editText.updateClearIcon();
	}
}
