// Stand-in for Umeng's update check (com.umeng.update.UmengUpdateAgent), which is not available here.
// There is no update server: update() reports status 1 (no update), unless setPendingResponse has
// handed the agent a version newer than the app's own, then status 0 with that response; after
// setTimedOut(true) it reports status 3 (time out), as when the update server does not answer.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;
	private static UpdateResponse pending;
	private static boolean timedOut;

	/**
	 * Ignored here; Umeng skips checks off Wi-Fi by default.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	/** The version the next update() checks against (null: none available). */
	public static void setPendingResponse(UpdateResponse response) {
		pending = response;
	}

	/** Whether the next update() calls time out, as when the update server does not answer. */
	public static void setTimedOut(boolean t) {
		timedOut = t;
	}

	public static void update(Context context) {
		// Without a listener nothing shows; Umeng would show its own dialog.
		if (listener == null) {
			return;
		}
		if (timedOut) {
			listener.onUpdateReturned(3, null);
		} else if (pending != null && isNewer(pending.version, appVersion(context))) {
			listener.onUpdateReturned(0, pending);
		} else {
			listener.onUpdateReturned(1, null);
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + response.version)
				.setMessage(response.updateLog)
				.setPositiveButton("确定", null)
				.show();
	}

	private static String appVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}

	/** Compares dotted version names part by part as numbers ("1.0.10" > "1.0.9"). */
	private static boolean isNewer(String version, String current) {
		if (version == null) {
			return false;
		}
		if (current == null) {
			return true;
		}
		String[] a = version.split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? toInt(a[i]) : 0;
			int y = i < b.length ? toInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
