/*
 * Read-only value for one tracked topic; its fields are reachable only through getters, with no
 * setters or constructor arguments.
 */
package com.alnetix.zhaoyang.bean;

/**
 * 跟踪的主题（trace/list 的一项）：id 是主题id（trace/remove 用它删除），
 * title、cover_url 是该主题的标题与图片，instime 是跟踪时间（yyyy-MM-dd HH:mm:ss）
 */
public class TraceItem {

	private String id;
	private String title;
	private String cover_url;
	private String instime;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCover_url() {
		return cover_url;
	}

	public String getInstime() {
		return instime;
	}
}
