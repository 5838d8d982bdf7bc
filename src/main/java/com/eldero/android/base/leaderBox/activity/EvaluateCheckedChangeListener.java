/*
 * Stores the visible text of the newly checked radio button as the remark to submit, so renaming a
 * button changes the submitted value.
 */
package com.eldero.android.base.leaderBox.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 选中的评价等级作为点评内容
 */
class EvaluateCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	private LeaderMailboxEvaluate activity;

	EvaluateCheckedChangeListener(LeaderMailboxEvaluate activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.remark = ((RadioButton) group.findViewById(checkedId)).getText().toString();
	}
}
