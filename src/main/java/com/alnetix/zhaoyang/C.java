/*
 * Shared constant keys and codes used across the app for preferences, intent extras, hotspot and
 * like or dislike modes, icons and the database name.
 */
package com.alnetix.zhaoyang;

import com.alnetix.chezhu.R;

public interface C {

	/**
	 * 当前用户相关信息
	 */
	String USER = "user";

	/**
	 * 首次使用相关配置key
	 */
	String FIRST_USE_KEY = "app_first_use";
	/**
	 * 首次使用相关配置key值
	 */
	int FIRST_USE_VALUE = 1;

	/**
	 * 专区相关配置
	 */
	String AREA = "area";

	/**
	 * 性别选项
	 */
	String MAN = "2";
	/**
	 * Sex is stored as these string codes, and UserInfo falls back to FEMALE when nothing is
	 * saved.
	 */
	String FEMALE = "3";
	String SEX_TYPE = "sexType";

	/* 文章类 */
	String ARTICLE = "article";

	/* 文章列表 */
	String ARTICLE_LIST = "article_list";

	/* 点赞or踩 */
	public static final int ZAN = 0x0;
	/**
	 * ZAN and TRACE are the two values passed under the ZAN_OR_TRACE key.
	 */
	public static final int TRACE = 0x1;
	public static final String ZAN_OR_TRACE = "ZanOrTrace";


	/**
	 * 0 讨论信息   1 文章信息
	 */
	public static final int HOTSPOT_MESSAGE = 0X0;
	public static final int HOTSPOT_ARTICLE = 0X1;
	public static final String HOTSPOT_TYPE = "message_or_article";

	/**
	 * 未读消息数图标被使用时，其所表达的含义是评论
	 */
	public static final int COMMENT_ID = R.drawable.logo57;

	/**
	 * 存在未读消息时的头像
	 */
	public static final int UN_READ_MESSAGE_ID = R.drawable.logo120;

	/**
	 * 数据库名称
	 */
	public static final String DB_NAME = "ZhaoYangDB";
}
