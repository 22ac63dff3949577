package com.alnetix.zhaoyang.util;

import com.alnetix.zhaoyang.UserInfo;

/**
 * 登录状态
 */
public class LoginStatusUtil {

	/** 保存的用户是否已登录 */
	public static boolean isLogined() {
		UserInfo user = new UserInfo();
		user.load();
		return user.isLogin();
	}
}
