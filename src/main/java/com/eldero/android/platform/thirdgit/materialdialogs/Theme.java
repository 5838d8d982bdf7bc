/*
 * Maps each dialog theme to a platform style resource that MaterialDialog passes to AlertDialog.
 */
package com.eldero.android.platform.thirdgit.materialdialogs;

/**
 * 对话框主题，对应系统的对话框样式
 */
public enum Theme {
	LIGHT(android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

	final int styleRes;

	Theme(int styleRes) {
		this.styleRes = styleRes;
	}
}
