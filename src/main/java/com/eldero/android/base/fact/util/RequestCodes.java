package com.eldero.android.base.fact.util;

/**
 * 选取附件（图片、拍照、视频、录像、音频）的请求码，报料页和领导信箱写信页共用
 */
public class RequestCodes {
	public static final int PICK_IMAGE = 1;
	public static final int TAKE_PHOTO = 2;
	public static final int PICK_VIDEO = 3;
	public static final int RECORD_VIDEO = 4;
	public static final int PICK_AUDIO = 5;
}
