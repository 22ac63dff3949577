/*
 * Holds one article's list and detail data, with every value a string, counts and publish time
 * included. The private fields go through getters and setters, while the share address and the
 * category fields are public. Serializable with a fixed serialVersionUID, so the version check on
 * serialized instances does not follow changes to the class.
 */
package com.alnetix.zhaoyang.bean;

import java.io.Serializable;

public class Article implements Serializable {

	private static final long serialVersionUID = -6007576583595554643L;

	private String id;// "文章id",
	private String title;// "文章全称",
	private String short_title;// "文章简称",
	private String cover_url;// 标注图片
	/**
	 * Starts as "-1" for an Article built with the no-argument constructor, until setComment_nums
	 * runs; the ten-argument constructor overwrites it with whatever it is given, null included.
	 */
	private String comment_nums="-1";// 评论数量
	/**
	 * Same "-1" starting value and the same overwrite rule as comment_nums.
	 */
	private String zan_nums="-1";// 赞的数量
	private String view_nums;// 浏览数量
	private String instime;// 发布时间,
	private String detail_url;// 文章详情URL,

	// 是否已关注某篇文章
	private String is_followed;

	/**
	 * This and the two category fields below have no accessors and neither constructor sets them,
	 * so callers read and write them directly.
	 */
	public String share_url;// 分享内容的url地址
	public String cate_name;//文章分类
	public String cate_id;

	public Article() {
	}

	/**
	 * Sets every private field in parameter order; share_url, cate_name and cate_id stay null.
	 */
	public Article(String id, String title, String short_title, String cover_url, String comment_nums, String zan_nums, String view_nums, String instime, String detail_url, String is_followed) {
		this.id = id;
		this.title = title;
		this.short_title = short_title;
		this.cover_url = cover_url;
		this.comment_nums = comment_nums;
		this.zan_nums = zan_nums;
		this.view_nums = view_nums;
		this.instime = instime;
		this.detail_url = detail_url;
		this.is_followed = is_followed;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShort_title() {
		return short_title;
	}

	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public String getComment_nums() {
		return comment_nums;
	}

	public void setComment_nums(String comment_nums) {
		this.comment_nums = comment_nums;
	}

	public String getZan_nums() {
		return zan_nums;
	}

	public void setZan_nums(String zan_nums) {
		this.zan_nums = zan_nums;
	}

	public String getView_nums() {
		return view_nums;
	}

	public void setView_nums(String view_nums) {
		this.view_nums = view_nums;
	}

	public String getInstime() {
		return instime;
	}

	public void setInstime(String instime) {
		this.instime = instime;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getIs_followed() {
		return is_followed;
	}

	public void setIs_followed(String is_followed) {
		this.is_followed = is_followed;
	}

}
