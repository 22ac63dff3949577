package com.alnetix.zhaoyang.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示，输入格式为 yyyy-MM-dd HH:mm:ss
 */
public class TimeUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 列表中的发布时间：刚刚、N分钟前、N小时前、N天前（一周内），更早的显示日期；无法解析时原样返回
	 */
	public static String getFriendlyTime(String instime) {
		Date date = parse(instime);
		if (date == null) {
			return instime == null ? "" : instime;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < MINUTE) {
			return "刚刚";
		}
		if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		}
		if (diff < DAY) {
			return diff / HOUR + "小时前";
		}
		if (diff < 7 * DAY) {
			return diff / DAY + "天前";
		}
		return format(date);
	}

	/**
	 * 发布日期 yyyy-MM-dd；无法解析时原样返回
	 */
	public static String getDateString(String instime) {
		Date date = parse(instime);
		if (date == null) {
			return instime == null ? "" : instime;
		}
		return format(date);
	}

	private static Date parse(String instime) {
		if (instime == null) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(instime);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
