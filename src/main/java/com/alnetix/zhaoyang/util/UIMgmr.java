package com.alnetix.zhaoyang.util;

import android.app.Activity;
import android.content.Intent;

import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.activity.account.FastLoginActivity;
import com.alnetix.zhaoyang.bean.Article;

/**
 * 界面跳转
 */
public class UIMgmr {

	/**
	 * 进入文章详情
	 * 
	 * @param showArticle true 显示文章，false 直接显示评论列表
	 */
	public static void toArticleDetail(Activity activity, Article article, boolean showArticle) {
		Intent it = new Intent(activity, DetailArticleActivity.class);
		it.putExtra("article", article);
		it.putExtra("showArticele", showArticle);
		activity.startActivity(it);
	}

	/** 评论时未登录 */
	public static void toFastLoginFromComment(Activity activity) {
		toFastLogin(activity);
	}

	/** 评论列表中未登录 */
	public static void toFastLoginFromCommentList(Activity activity) {
		toFastLogin(activity);
	}

	/** 收藏时未登录 */
	public static void toFastLoginFromMenuSalt(Activity activity) {
		toFastLogin(activity);
	}

	/** 跟踪时未登录 */
	public static void toFastLoginFromTrace(Activity activity) {
		toFastLogin(activity);
	}

	private static void toFastLogin(Activity activity) {
		activity.startActivity(new Intent(activity, FastLoginActivity.class));
	}
}
