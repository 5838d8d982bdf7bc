/*
 * Stand-in for ShareSDK's one-key share panel, which no registry serves. show() opens nothing: it
 * records what would have been shared (the last share is kept for a run or a test to read).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {
	private static OnekeyShare lastShown;
	private final Map<String, Object> shared = new HashMap<String, Object>();

	/** The share last shown, or null. */
	public static OnekeyShare lastShown() {
		return lastShown;
	}

	/** What was set under title, titleUrl, text, imagePath, url or silent. */
	public Object get(String key) {
		return shared.get(key);
	}

	public void setTitle(String title) {
		shared.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shared.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shared.put("text", text);
	}

	public void setImagePath(String imagePath) {
		shared.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		shared.put("url", url);
	}

	public void setSilent(boolean silent) {
		shared.put("silent", silent);
	}

	public void show(Context context) {
		lastShown = this;
	}
}
