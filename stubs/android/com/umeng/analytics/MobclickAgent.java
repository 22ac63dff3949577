// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which is not available here.
// A plain stand-in: there is no analytics service, so page and session reports do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
