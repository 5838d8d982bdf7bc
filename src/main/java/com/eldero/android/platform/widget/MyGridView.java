/*
 * Adds nothing to the pullToRefresh MyGridView: both constructors forward their arguments
 * unchanged, so all behaviour comes from that class.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 展开显示全部内容的GridView（放在滚动布局里使用），即pullToRefresh包里的MyGridView
 */
public class MyGridView extends com.eldero.android.thirdgit.pullToRefresh.MyGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
