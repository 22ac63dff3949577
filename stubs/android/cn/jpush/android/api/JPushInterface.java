// Stand-in for JPush's push client (cn.jpush.android.api.JPushInterface), which is not available here.
// A plain stand-in: there is no push service, so the lifecycle reports do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
