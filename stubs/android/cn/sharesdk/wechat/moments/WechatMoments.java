// Stand-in for ShareSDK (cn.sharesdk), a sign-in and share service that is not available here.
// The WechatMoments platform (see Platform for what the stand-in does).
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
