package com.eldero.android.base.pictureBrowse.helper;

import android.content.Context;

/**
 * Zoom state of the picture on show, kept by the picture's view for GalleryViewPager: its scale,
 * and whether it is panned to its left or right edge.
 */
public class GalleryHelper {
	public boolean atLeftEdge;
	public boolean atRightEdge;
	/**
	 * Starts at 1, the unzoomed size.
	 */
	private float scale = 1f;

	public GalleryHelper(Context context) {
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * Any scale at or below 1 counts as original, so a shrunken picture does too.
	 */
	public boolean isOriginalScale() {
		return scale <= 1f;
	}
}
