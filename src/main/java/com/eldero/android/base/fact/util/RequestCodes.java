/*
 * Distinct codes let onActivityResult tell which picker or camera returned.
 */
package com.eldero.android.base.fact.util;

/**
 * 报料页选取/拍摄附件的请求码。
 */
public class RequestCodes {
	public static final int PICK_IMAGE = 1;
	public static final int TAKE_PHOTO = 2;
	public static final int PICK_VIDEO = 3;
	public static final int RECORD_VIDEO = 4;
	public static final int PICK_AUDIO = 5;
}
