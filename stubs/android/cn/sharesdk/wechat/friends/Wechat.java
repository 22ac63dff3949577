// Stand-in for ShareSDK (cn.sharesdk), a sign-in and share service that is not available here.
// The Wechat platform (see Platform for what the stand-in does).
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
