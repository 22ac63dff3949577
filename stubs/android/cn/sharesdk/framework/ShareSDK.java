// Stand-in for ShareSDK (cn.sharesdk), a sign-in and share service that is not available here.
// Hands out one Platform object per platform name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/**
	 * Empty, so platforms work uninitialized here; ShareSDK needs this call first.
	 */
	public static void initSDK(Context context) {
	}

	/** The platform of that name (SinaWeibo.NAME, QQ.NAME, ...), or null for an unknown name. */
	public static synchronized Platform getPlatform(Context context, String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			if (SinaWeibo.NAME.equals(name)) {
				p = new SinaWeibo(context);
			} else if (QQ.NAME.equals(name)) {
				p = new QQ(context);
			} else if (QZone.NAME.equals(name)) {
				p = new QZone(context);
			} else if (Wechat.NAME.equals(name)) {
				p = new Wechat(context);
			} else if (WechatMoments.NAME.equals(name)) {
				p = new WechatMoments(context);
			} else {
				return null;
			}
			platforms.put(name, p);
		}
		return p;
	}
}
