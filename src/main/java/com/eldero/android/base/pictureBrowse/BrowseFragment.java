package com.eldero.android.base.pictureBrowse;

/**
 * A picture browser that handles the back key itself (PicBrowseWrapActivity passes it on).
 */
public interface BrowseFragment {
	/**
	 * Receives each back key press the wrapping activity passes on.
	 */
	void handleBackPressed();
}
