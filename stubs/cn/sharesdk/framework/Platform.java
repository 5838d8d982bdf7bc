/*
 * Stand-in for ShareSDK's Platform: no sign-in page is shown. authorize() answers through the
 * listener with the account a run or a test has put in getDb() (at least "userID"), and with a
 * failure when none is set.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	private static final int ACTION_AUTHORIZING = 1;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean authorized;

	Platform(String name) {
		this.name = name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isAuthValid() {
		return authorized;
	}

	public void removeAccount(boolean removeCookie) {
		authorized = false;
	}

	/** Client or web sign-in: the same for this stand-in. */
	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		authorized = db.getUserId() != null;
		if (listener == null) {
			return;
		}
		if (authorized) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		} else {
			listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException("no " + name + " account"));
		}
	}
}
