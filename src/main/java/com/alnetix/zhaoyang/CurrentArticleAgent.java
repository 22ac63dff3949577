/*
 * Tracks the article currently being read and fans out comment and like count changes to whichever
 * screens are open. Fragments and activities place themselves in the static references, and the
 * change methods forward to each reference that is non-null. setCurrent seeds the shared counters
 * from the article that was opened.
 */
package com.alnetix.zhaoyang;

import com.alnetix.zhaoyang.activity.HotspotActivity;
import com.alnetix.zhaoyang.activity.ZanAndTraceActivity;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.fragment.CommentFragment;
import com.alnetix.zhaoyang.fragment.HomeFragment;
import com.alnetix.zhaoyang.fragment.PerArticleDetailFragment;
import com.sb.framework.SB;

/**
 * 实时更新阅读文章的管理类
 * 
 */
public class CurrentArticleAgent {
	/**
	 * 点赞数
	 */
	public static int currentZanCount = 0;

	/**
	 * 当前页的评论数
	 */
	public static int currentCommentCount = 0;
	/**
	 * 当前文章的id
	 */
	public static String currentArticleId = "";

	/**
	 * 当前文章
	 */
	public static Article currentArticle = null;

	public static HomeFragment homeFragment = null;
	public static PerArticleDetailFragment perDetailFragment = null;
	public static CommentFragment commentFragment = null;

	/**
	 * 用于标识评论是从哪儿来的
	 */
	public static int FROM = -1;
	/**
	 * 用户标识评论是否是从点赞列表中过来的
	 */
	public final static int FROM_FAV = 1;
	/**
	 * 用于标识评论是否是从消息列表中过来的
	 */
	public final static int FROM_MSG = 2;

	/**
	 * 当点击主页进入文章详情时，调用此方法
	 */
	public static void setCurrent(Article a) {
		// Only a different article resets the counters, so reopening the same article keeps counts
		// already changed locally. The article's id must be non-null because equals is called on
		// it. Example: comment_nums "" gives 0 and "7" gives 7.
		if (a != null && !a.getId().equals(currentArticleId)) {
			currentArticle = a;
			// 计数为空时按0算，同App.setArticle
			currentCommentCount = SB.common.isEmpty(a.getComment_nums()) ? 0 : Integer.parseInt(a.getComment_nums());
			currentArticleId = a.getId();
			currentZanCount = SB.common.isEmpty(a.getZan_nums()) ? 0 : Integer.parseInt(a.getZan_nums());
		}
	}

	/*********************************** 两个界面通信用的引用 *******************************/
	public static HotspotActivity hotspotActivity = null;
	public static ZanAndTraceActivity zanAndTraceActivity = null;

	/*********************************** 在fragment的生命周期中进行设置 ************************************/

	public static void changeCommentCountOnUI(String articleId, int count) {
		if (homeFragment != null) {
			homeFragment.changeCommentCountOnUI(articleId, count);
		}

		if (perDetailFragment != null) {
			perDetailFragment.changeCommentCountOnUI(articleId, count);
		}

		if (commentFragment != null) {
			commentFragment.changeCommentCountOnUI(articleId, count);
		}

		if (hotspotActivity != null) {
			hotspotActivity.changeCommentCountOnUI(articleId, count);
		}

		if (zanAndTraceActivity != null) {
			zanAndTraceActivity.changeCommentCountOnUI(articleId, count);
		}
	}

	/**
	 * Article like counts go to the home list and the two activities only; the detail and comment
	 * fragments are not notified here.
	 */
	public static void changeZanCountOnUI(String articleId, int count) {
		if (homeFragment != null) {
			homeFragment.changeZanCountOnUI(articleId, count);
		}

		if (hotspotActivity != null) {
			hotspotActivity.changeZanCountOnUI(articleId, count);
		}
		if (zanAndTraceActivity != null) {
			zanAndTraceActivity.changeZanCountOnUI(articleId, count);
		}
	}

	/**
	 * Takes a comment id rather than an article id and reaches only the detail fragment.
	 */
	public static void changeZanCountOnUI2(String commentId, int count) {
		if (perDetailFragment != null) {
			perDetailFragment.changeZanCountOnUI2(commentId, count);
		}
	}
}
