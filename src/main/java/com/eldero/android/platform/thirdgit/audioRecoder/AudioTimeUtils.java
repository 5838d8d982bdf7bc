/*
 * Formats recording lengths as whole seconds: adding 500 before dividing makes 1499 ms show 1 and
 * 1500 ms show 2.
 */
package com.eldero.android.platform.thirdgit.audioRecoder;

/**
 * 录音时长换算
 */
public class AudioTimeUtils {

	/** 毫秒换算成秒（四舍五入），如 4600 -> "5" */
	public static String convertMilliSecondToSecond(int milliSecond) {
		return String.valueOf((milliSecond + 500) / 1000);
	}
}
