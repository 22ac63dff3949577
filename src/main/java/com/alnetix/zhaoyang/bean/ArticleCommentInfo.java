/*
 * Holds one comment on an article: its id, text, zan count and time as strings, plus the Author
 * who wrote it and a second Author for reply. CommentFragment builds one locally after a post,
 * passing "0" zans, "-1" time and an empty reply Author.
 */
package com.alnetix.zhaoyang.bean;

public class ArticleCommentInfo {

	private String id;
	private String content;
	private String zan_nums;
	private String instime;
	private Author author;
	private Author reply;

	private void ArticleC(){
	}

	public ArticleCommentInfo(String id, String content, String zan_nums, String instime, Author author, Author reply) {
		this.id = id;
		this.content = content;
		this.zan_nums = zan_nums;
		this.instime = instime;
		this.author = author;
		this.reply = reply;
	}

	public ArticleCommentInfo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getZan_nums() {
		return zan_nums;
	}

	public void setZan_nums(String zan_nums) {
		this.zan_nums = zan_nums;
	}

	public String getInstime() {
		return instime;
	}

	public void setInstime(String instime) {
		this.instime = instime;
	}

	public Author getAuthor() {
		return author;
	}

	public void setAuthor(Author author) {
		this.author = author;
	}

	public Author getReply() {
		return reply;
	}

	public void setReply(Author reply) {
		this.reply = reply;
	}

	@Override
	public String toString() {
		// String concatenation goes through String.valueOf, so a null author or reply prints as
		// "null".
		return "ArticleCommentInfo [id=" + id + ", content=" + content + ", zan_nums=" + zan_nums + ", instime=" + instime + ", author=" + author + ", reply=" + reply + "]";
	}

}
