/*
 * Debug logging under the tag SB, gated by SB.isDebug() and a settable minimum level.
 */
package com.sb.framework.utils;

import android.util.Log;

import com.sb.framework.SB;

/**
 * 日志：SB.setDebug(true) 时输出，级别不低于 setLogLevel 所设（android.util.Log 的级别）的才输出。
 */
public class SBLog {

	private static final String TAG = "SB";
	private static int logLevel = Log.VERBOSE;

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static void debug(String msg) {
		// Levels are android.util.Log constants; with the level at INFO (4), debug output (3) is
		// suppressed.
		if (SB.isDebug() && Log.DEBUG >= logLevel) {
			// String.valueOf turns a null msg into "null".
			Log.d(TAG, String.valueOf(msg));
		}
	}
}
