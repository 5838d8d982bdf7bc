package com.eldero.android.product.base.reader.model;

import android.content.Intent;

import com.eldero.android.product.base.offlineDownLoad.model.OfflineOpenFiles;

import java.io.File;

/**
 * The intent that opens a downloaded journal in a PDF reader.
 */
public class ReaderOpenFiles {

	/**
	 * Journals open the same way as other offline downloads.
	 */
	public static Intent getPdfFileIntent(File file) {
		return OfflineOpenFiles.getPdfFileIntent(file);
	}
}
