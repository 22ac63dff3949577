// Stand-in for ShareSDK (cn.sharesdk), a sign-in and share service that is not available here.
// The QZone platform (see Platform for what the stand-in does).
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
