/*
 * Server endpoint addresses for the app's HTTP calls, each built by appending a versioned path to
 * DOMAIN. All fields are compile-time string constants, so changing DOMAIN moves every endpoint at
 * once.
 */
package com.alnetix.zhaoyang;

/**
 * DOMAIN ends with a slash, so each path is added without a leading one. REMOVE_TRACE_BY_ARTICLE
 * and REMOVE_TRACE are separate paths under v1/trace. RESET_PASSWORD_BY_CODE,
 * GET_VERY_CODE_FOR_REGIST and RESET_PASSWORD_FOR_FORGET all resolve to the same path, so requests
 * made through any of them reach one endpoint.
 */
public class Urls {
	/** 网站的域名 */
	public static final String DOMAIN = "http://api.app.example/";

	/** 获取文章列表 */
	public static final String GET_ARTICLE_LIST = DOMAIN + "v1/article/list";

	/** 获取文章详情 */
	public static final String GET_ARTICLE_INFO = DOMAIN + "v1/article/info";

	/** 文章点赞 */
	public static final String ZAN_ARTICLE = DOMAIN + "v1/article/zan";

	/** 按文章取消踩 */
	public static final String REMOVE_TRACE_BY_ARTICLE = DOMAIN + "v1/trace/removebyarticle";

	/** 取消文章的踩 */
	public static final String REMOVE_TRACE = DOMAIN + "v1/trace/remove";

	/** 踩文章 */
	public static final String TRACE_ARTICLE = DOMAIN + "v1/trace/byarticle";

	/** 获取评论列表 */
	public static final String GET_COMMENT_LIST = DOMAIN + "v1/comment/list";

	/** 获取最热评论 */
	public static final String COMMENT_HOT = DOMAIN + "v1/comment/hot";

	/** 获取最热文章 */
	public static final String ARTICLE_HOT = DOMAIN + "v1/article/hot";

	/** 添加文章评论 */
	public static final String CREATE_COMMENT = DOMAIN + "v1/comment/create";

	/** 删除文章评论 */
	public static final String DELETE_COMMENT = DOMAIN + "v1/comment/destory";

	/** 点赞评论 */
	public static final String ZAN_COMMENT = DOMAIN + "v1/comment/zan";

	/** 获取专题(即频道)列表 */
	public static final String GET_CATE_LIST = DOMAIN + "v1/cate/list";

	/** 意见反馈 */
	public static final String FEEDBACK = DOMAIN + "v1/feedback/create";

	/** 修改密码 */
	public static final String RESET_PASSWORD = DOMAIN + "v1/user/resetpwd";

	/** 获取踩列表 */
	public static final String GET_TRACE_LIST = DOMAIN + "v1/trace/list";

	/** 获取未读消息 */
	public static final String GET_UNREAD_REMIND = DOMAIN + "v1/remind/list";

	/** 标记为已读消息 */
	public static final String MARK_READ = DOMAIN + "v1/remind/read";

	/** 获取验证码 */
	public static final String GET_VERY_CODE = DOMAIN + "v1/user/getcode";

	/** 检查是否登录 */
	public static final String get_user_status = DOMAIN + "v1/user/status";

	/** 通过验证码重置密码 */
	public static final String RESET_PASSWORD_BY_CODE = DOMAIN + "v1/user/resetpwdbycode";

	/** 通过验证码验证密码获得 重置 的密码 */
	public static final String GET_VERY_CODE_FOR_REGIST = DOMAIN + "v1/user/resetpwdbycode";

	/** 通过验证码验证密码获得 忘记密码 的密码 */
	public static final String RESET_PASSWORD_FOR_FORGET = DOMAIN + "v1/user/resetpwdbycode";

	/** 用户注册 */
	public static final String REGISTER = DOMAIN + "v1/user/register";

	/** 用户登录 */
	public static final String LOGIN = DOMAIN + "v1/user/login";

	/** 用户退出 */
	public static final String LOGOUT = DOMAIN + "v1/user/logout";

	/* 用户更新资料*/
	public static final String USER_INFO_UPDATE = DOMAIN + "v1/user/update";

}
