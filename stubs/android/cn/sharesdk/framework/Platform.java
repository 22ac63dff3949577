// Stand-in for ShareSDK (cn.sharesdk), a sign-in and share service that is not available here.
// No real sign-in can happen: showUser signs in a stable pseudo user made from the platform name
// (user id "<name>_user", token "<name>_token") and reports onComplete to the listener, so a
// third-party login can go through the server stand-in.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context) {
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	/** Signed in (a token is stored). */
	public boolean isValid() {
		return db.getToken().length() > 0;
	}

	public void removeAccount() {
		db.set("", "");
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	/** Signs in the pseudo user and reports its info (id, nickname) to the listener. */
	public void showUser(String account) {
		String base = getName().toLowerCase();
		db.set(base + "_user", base + "_token");
		if (listener != null) {
			HashMap<String, Object> res = new HashMap<String, Object>();
			res.put("id", db.getUserId());
			res.put("nickname", getName() + "用户");
			// Called synchronously here; ShareSDK calls back later from a background thread.
			listener.onComplete(this, ACTION_USER_INFOR, res);
		}
	}
}
