package com.eldero.android.product.view;

import android.app.Activity;
import android.os.Bundle;

import org.xutils.x;

/**
 * Base of the splash screen: injects the xUtils annotated layout, views and events, then calls
 * initWidget() and initData().
 */
public class BaseSplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before initWidget so that the @ViewInject fields and @Event handlers
		// are set. initData runs after the widgets are ready.
		x.view().inject(this);
		initWidget();
		initData();
	}

	public void initWidget() {
	}

	public void initData() {
	}
}
