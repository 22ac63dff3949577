/*
 * Loads the saved user, lowers the unread count by one without going below zero, and saves it
 * back.
 */
package com.alnetix.zhaoyang.service;

import com.alnetix.zhaoyang.UserInfo;

/**
 * 未读消息数，存于 UserInfo.msg_unread_nums
 */
public class UnreadMsgCount {

	/** 未读消息数减一（不小于0）并保存 */
	public static void minus() {
		UserInfo user = new UserInfo();
		user.load();
		int count = parse(user.msg_unread_nums);
		// For example "3" becomes "2", while "0", null or a non-numeric value all become "0".
		user.msg_unread_nums = String.valueOf(Math.max(0, count - 1));
		user.save();
	}

	private static int parse(String nums) {
		try {
			return Integer.parseInt(nums);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
