/*
 * Category value: the id passed on to load its articles, and the display name.
 */
package com.alnetix.zhaoyang.bean;

/**
 * 文章分类：{"id": "1", "name": "新闻"}
 */
public class Cate {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
