/*
 * Shows the about-us screen, with its layout injected by the xUtils ContentView annotation, and
 * closes it when the back view is tapped.
 */
package com.eldero.android.product.application.control.activity;

import android.view.View;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 关于我们页面
 */
@ContentView(R.layout.product_aboutus)
public class AboutUs extends BaseActivity {
	@Event(value = R.id.back)
	private void backClick(View view) {
		onBackPressed();
	}
}
