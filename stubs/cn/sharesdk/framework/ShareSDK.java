/*
 * Stand-in for ShareSDK's entry point (a sign-in and sharing service no registry serves): one
 * Platform object per platform name, kept for the run.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<>();

	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}

	/** Nothing is cached by this stand-in, so there are no cookies to drop. */
	public static void removeCookieOnAuthorize(boolean remove) {
	}
}
