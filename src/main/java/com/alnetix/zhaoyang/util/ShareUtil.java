package com.alnetix.zhaoyang.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 分享前检查客户端是否安装
 */
public class ShareUtil {

	public static boolean isWeixinClientExist(Context context) {
		return isInstalled(context, "com.tencent.mm");
	}

	public static boolean isQQClientExist(Context context) {
		return isInstalled(context, "com.tencent.mobileqq");
	}

	public static boolean isWeiboClientExist(Context context) {
		return isInstalled(context, "com.sina.weibo");
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
