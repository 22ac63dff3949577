/*
 * Holds one application-wide Context in a static field, set through setContext.
 */
package com.alnetix.zhaoyang;

import android.content.Context;

/**
 * 保存应用的Context
 */
public class DeviceInfo {

	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}
}
