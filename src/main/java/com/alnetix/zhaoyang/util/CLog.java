/*
 * Thin static wrappers that pass debug and error messages straight to android.util.Log.
 */
package com.alnetix.zhaoyang.util;

import android.util.Log;

/**
 * 日志输出
 */
public class CLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
