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

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
