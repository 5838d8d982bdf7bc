/*
 * Guards the fact content field the way CommentTextWatcher guards the comment box, but keeps its
 * state in Fact_Revelation fields (autoFlag, pendingText, pendingCount) and puts the cursor back
 * where it stood before the edit.
 */
package com.eldero.android.base.fact.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * 报料内容的输入：一次输入多个字符（表情、粘贴）而不合文字/链接规则（pattern）时撤回这次输入；计数显示已输入字数。
 */
class ContentTextWatcher implements TextWatcher {
	private Fact_Revelation activity;

	ContentTextWatcher(Fact_Revelation activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (!activity.autoFlag) {
			// Cursor position before the change, used to place the cursor after a restore.
			activity.pendingCount = activity.contentEdit.getSelectionEnd();
			activity.pendingText = s.toString();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (activity.autoFlag) {
			activity.autoFlag = false;
		} else if (count >= 2 && !activity.pattern.matcher(s.subSequence(start, start + count)).find()) {
			// autoFlag makes the nested callbacks caused by setText skip saving and checking.
			activity.autoFlag = true;
			Toast.makeText(activity, "不支持输入表情或特殊符号", Toast.LENGTH_SHORT).show();
			activity.contentEdit.setText(activity.pendingText);
			// Math.min keeps the cursor inside the restored text: with pendingText "ab" and a
			// saved end of 5, setSelection gets 2.
			activity.contentEdit.setSelection(Math.min(activity.pendingCount, activity.pendingText.length()));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.textCounter.setText("已输入" + s.length() + "字");
	}
}
