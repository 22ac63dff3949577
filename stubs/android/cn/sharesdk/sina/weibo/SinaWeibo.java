// Stand-in for ShareSDK (cn.sharesdk), a sign-in and share service that is not available here.
// The SinaWeibo platform (see Platform for what the stand-in does).
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
