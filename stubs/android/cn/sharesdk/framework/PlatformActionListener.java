// Stand-in for ShareSDK (cn.sharesdk), a sign-in and share service that is not available here.
// What a platform reports after an action (sign-in, user info, share).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
