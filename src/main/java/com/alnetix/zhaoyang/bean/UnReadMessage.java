/*
 * Holds one message: its id, memo text, send time, the sending member, the linked article and an
 * int unread flag that isRead interprets.
 */
package com.alnetix.zhaoyang.bean;

public class UnReadMessage {

	private String msgid;
	private String meno;//"test send"
	private String instime;//"2014-06-28 12:19:31"
	private Author member;//{id:"user1",nickname:"我是用户1",certstate:"0",avatar:"avatar.jpg"},
	private Article article;//{id:"11",title:"标题11",view_nums:"188",subtype:定向推),,

	//0:已读 1:未读
	private int unread;

	public UnReadMessage() {
	}

	/**
	 * The id argument goes into msgid. instime and unread are left unset, so unread is 0 and
	 * isRead returns true until setUnread changes it.
	 */
	public UnReadMessage(String id, String meno, Author member, Article article) {
		this.msgid = id;
		this.meno = meno;
		this.member = member;
		this.article = article;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String id) {
		this.msgid = id;
	}

	public String getMeno() {
		return meno;
	}

	public void setMeno(String meno) {
		this.meno = meno;
	}

	public Author getMember() {
		return member;
	}

	public void setMember(Author member) {
		this.member = member;
	}

	public Article getArticle() {
		return article;
	}

	public void setArticle(Article article) {
		this.article = article;
	}

	/**
	 * Only 0 counts as read; 1 or any other value makes this false.
	 */
	public boolean isRead() {
		return unread == 0;
	}

	public String getInstime() {
		return instime;
	}

	public void setInstime(String instime) {
		this.instime = instime;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

}
