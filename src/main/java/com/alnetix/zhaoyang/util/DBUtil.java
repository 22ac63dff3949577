/*
 * SQLite helper for one table of liked articles keyed by a unique article_id. Saving replaces any
 * row with the same article_id. The replacement row gets a new _id, so a re-saved article moves to
 * the front of getArticleList, which sorts by _id descending. read takes values by position in
 * COLUMNS order, so the column list and read's indexes must stay aligned. An upgrade drops the
 * table along with all saved likes.
 */
package com.alnetix.zhaoyang.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnetix.zhaoyang.C;
import com.alnetix.zhaoyang.bean.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：保存用户点过赞的文章（最近点赞的排在前面）
 */
public class DBUtil extends SQLiteOpenHelper {

	private static final int VERSION = 1;
	private static final String TABLE = "zanned_article";

	/**
	 * The order here fixes the cursor indexes used by read: index 0 is article_id and index 12 is
	 * cate_id.
	 */
	private static final String[] COLUMNS = { "article_id", "title", "short_title", "cover_url",
			"comment_nums", "zan_nums", "view_nums", "instime", "detail_url", "is_followed",
			"share_url", "cate_name", "cate_id" };

	public DBUtil(Context context) {
		super(context, C.DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "article_id TEXT UNIQUE, title TEXT, short_title TEXT, cover_url TEXT, "
				+ "comment_nums TEXT, zan_nums TEXT, view_nums TEXT, instime TEXT, detail_url TEXT, "
				+ "is_followed TEXT, share_url TEXT, cate_name TEXT, cate_id TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** 全部点赞的文章 */
	public List<Article> getArticleList() {
		List<Article> list = new ArrayList<Article>();
		// _id grows with each insert, so the newest likes come first.
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "_id DESC");
		try {
			while (c.moveToNext()) {
				list.add(read(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** 按文章id取点赞的文章，没有时返回null */
	public Article getArticleById(String articleId) {
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, "article_id = ?",
				new String[] { articleId }, null, null, null);
		try {
			// article_id is UNIQUE, so at most one row matches.
			return c.moveToFirst() ? read(c) : null;
		} finally {
			c.close();
		}
	}

	/** 保存点赞的文章（同id的记录被替换） */
	public void saveArticle(Article a) {
		ContentValues v = new ContentValues();
		v.put("article_id", a.getId());
		v.put("title", a.getTitle());
		v.put("short_title", a.getShort_title());
		v.put("cover_url", a.getCover_url());
		v.put("comment_nums", a.getComment_nums());
		v.put("zan_nums", a.getZan_nums());
		v.put("view_nums", a.getView_nums());
		v.put("instime", a.getInstime());
		v.put("detail_url", a.getDetail_url());
		v.put("is_followed", a.getIs_followed());
		v.put("share_url", a.share_url);
		v.put("cate_name", a.cate_name);
		v.put("cate_id", a.cate_id);
		getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteArticleByArticleId(String articleId) {
		getWritableDatabase().delete(TABLE, "article_id = ?", new String[] { articleId });
	}

	/** 点赞数加一 */
	public void updateZanNumsById(String articleId) {
		// Done in SQL, so nothing is read first; a null count counts as 0, so null becomes 1 and
		// "5" becomes 6. An id with no row changes nothing.
		getWritableDatabase().execSQL(
				"UPDATE " + TABLE + " SET zan_nums = CAST(IFNULL(zan_nums, 0) AS INTEGER) + 1 WHERE article_id = ?",
				new Object[] { articleId });
	}

	/**
	 * The first ten columns go to the constructor in COLUMNS order; the last three are set
	 * directly as fields.
	 */
	private Article read(Cursor c) {
		Article a = new Article(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
				c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8),
				c.getString(9));
		a.share_url = c.getString(10);
		a.cate_name = c.getString(11);
		a.cate_id = c.getString(12);
		return a;
	}
}
