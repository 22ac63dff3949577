/*
 * Author value with id, nickname and sex; the no-argument constructor leaves all three null, and
 * only id and nickname have getters.
 */
package com.alnetix.zhaoyang.bean;

/**
 * 评论或消息的作者：{id:"user1", nickname:"我是用户1", sex:"2"}
 */
public class Author {

	private String id;
	private String nickname;
	private String sex;

	public Author() {
	}

	public Author(String id, String nickname, String sex) {
		this.id = id;
		this.nickname = nickname;
		this.sex = sex;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}
}
