/*
 * Keeps Fact_Revelation.revelationType in step with the checkbox; before the first change, its
 * value comes from Fact_Revelation itself.
 */
package com.eldero.android.base.fact.activity;

import android.widget.CompoundButton;

/**
 * 勾选框“匿名报料”：勾选时报料类型为 2（匿名），否则为 1。
 */
class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private Fact_Revelation activity;

	SoundSwitchListener(Fact_Revelation activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.revelationType = isChecked ? "2" : "1";
	}
}
