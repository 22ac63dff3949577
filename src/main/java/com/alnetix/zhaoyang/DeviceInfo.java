package com.alnetix.zhaoyang;

import android.content.Context;

/**
 * 保存应用的Context，供需要设备信息的地方使用
 */
public class DeviceInfo {

	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}
}
