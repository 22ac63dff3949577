/*
 * Reuses HotArticleAdapter's row binding and count tags with a swipe-row layout; setArticleList
 * passes a new list to the base adapter.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.bean.Article;

import java.util.List;

/**
 * 赞过的文章列表：行同热点文章(front)，左滑露出删除(back)，用于SwipeListView
 */
public class ZannedArticleAdapter extends HotArticleAdapter {

	public ZannedArticleAdapter(Activity context, List<Article> list) {
		super(context, list);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_zanned_article;
	}

	public void setArticleList(List<Article> list) {
		notifyDataSetChanged(list);
	}
}
