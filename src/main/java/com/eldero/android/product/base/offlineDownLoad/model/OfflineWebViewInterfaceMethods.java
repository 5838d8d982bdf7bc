package com.eldero.android.product.base.offlineDownLoad.model;

import android.app.Activity;

/**
 * The JavaScript interface ("methods") of the offline article page. The offline page calls none
 * of its methods.
 */
public class OfflineWebViewInterfaceMethods {
	private Activity activity;

	public OfflineWebViewInterfaceMethods(Activity activity) {
		this.activity = activity;
	}
}
