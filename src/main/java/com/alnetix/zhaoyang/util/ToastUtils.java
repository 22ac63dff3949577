package com.alnetix.zhaoyang.util;

import android.content.Context;
import android.widget.Toast;

import com.alnetix.zhaoyang.App;

/**
 * 短时提示
 */
public class ToastUtils {

	/** 用应用的Context提示 */
	public static void showToast(String msg) {
		showToast(App.getInstance(), msg);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
