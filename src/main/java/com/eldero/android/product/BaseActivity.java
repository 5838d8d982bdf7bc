package com.eldero.android.product;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import org.xutils.x;

/**
 * Base of the product screens: injects the xUtils annotated layout, views and events, then calls
 * prepareParams(), initWidget() and initData(). Messages sent to handler reach handleMessage.
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Points to the most recently created screen; HomeActivity sets it too.
	 */
	public static Context context;

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			BaseActivity.this.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Injection comes first so the hooks below see the annotated views already set.
		x.view().inject(this);
		prepareParams();
		initWidget();
		initData();
	}

	public void prepareParams() {
	}

	public void initWidget() {
	}

	public void initData() {
	}

	public void handleMessage(Message msg) {
	}
}
