/*
 * Builds ACTION_VIEW intents for a local file, each kind fixing its own MIME type and all sharing
 * getFileIntent.
 */
package com.eldero.android.product.base.offlineDownLoad.model;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Intents that open a downloaded attachment in another app, by its kind.
 */
public class OfflineOpenFiles {

	private static Intent getFileIntent(File file, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the intent be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The data is a file: URI, and the type picks which apps are offered to open it.
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}

	public static Intent getExcelFileIntent(File file) {
		return getFileIntent(file, "application/vnd.ms-excel");
	}

	public static Intent getPdfFileIntent(File file) {
		return getFileIntent(file, "application/pdf");
	}

	public static Intent getPPTFileIntent(File file) {
		return getFileIntent(file, "application/vnd.ms-powerpoint");
	}

	public static Intent getVideoFileIntent(File file) {
		return getFileIntent(file, "video/*");
	}

	public static Intent getWordFileIntent(File file) {
		return getFileIntent(file, "application/msword");
	}
}
