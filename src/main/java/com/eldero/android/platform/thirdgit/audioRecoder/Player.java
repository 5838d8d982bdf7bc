/*
 * Lazily creates one shared Player under a lock, so every caller of getInstance reaches the same
 * MediaPlayer field.
 */
package com.eldero.android.platform.thirdgit.audioRecoder;

import android.media.MediaPlayer;

/**
 * 全应用共用的一个播放器
 */
public class Player {
	private static Player instance;
	public MediaPlayer mediaPlayer = new MediaPlayer();

	public static synchronized Player getInstance() {
		if (instance == null) {
			instance = new Player();
		}
		return instance;
	}
}
