/*
 * Adds no behaviour: each of the three constructors passes its arguments straight to MyEditText,
 * so the view acts exactly as MyEditText does.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eldero.android.base.user.view.MyEditText;

/**
 * 带一键清除图标的输入框（用户界面使用），即旧版的MyEditText
 */
public class EditTextWithDelete extends MyEditText {

	public EditTextWithDelete(Context context) {
		super(context);
	}

	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextWithDelete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
