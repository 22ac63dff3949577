package com.sb.framework.utils;

import java.util.regex.Pattern;

public class SBString {

	/** 与 ForgetPasswordActivity.isMobileNo 相同：1 开头，第二位 3/5/7/8/4，共 11 位数字 */
	private static final Pattern MOBILE = Pattern.compile("^[1][35784]\\d{9}$");

	public static boolean isMobile(String s) {
		// The whole string must match, so a "+86" prefix or spaces fail. Null throws.
		return MOBILE.matcher(s).matches();
	}
}
