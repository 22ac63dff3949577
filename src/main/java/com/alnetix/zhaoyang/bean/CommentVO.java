/*
 * One page of comments, with the overall count kept as a string.
 */
package com.alnetix.zhaoyang.bean;

import java.util.List;

public class CommentVO {
	//取到的评论总条数
	public String total;
	//评论列表
	public List<ArticleCommentInfo> items;
}
