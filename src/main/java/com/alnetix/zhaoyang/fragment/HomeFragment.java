/*
 * Keeps the shown articles in articleList and rebuilds or extends it from each reply. loadCate
 * must come first: it sets the category, turns pulling on and fetches the first page. A refresh
 * reply replaces the list and scrolls to the top, while a next-page reply appends to it. Every
 * successful reply also publishes the list through App.setArticleList. The counter methods update
 * both the stored Article and any visible row TextView found by its tag.
 */
package com.alnetix.zhaoyang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.adapter.ArticleAdapter;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.sb.framework.SB;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页文章列表：当前分类的文章，下拉从头刷新，上拉从最后一篇的id加载下一页。
 * 注册在CurrentArticleAgent中，以便别处改变评论数、赞数时更新列表。
 */
public class HomeFragment extends Fragment {

	private PullToRefreshListView listView;
	private ArticleAdapter adapter;
	private List<Article> articleList = new ArrayList<>();

	// 当前分类id，为null时还未选定分类
	private String cateId;
	/**
	 * Sent unchanged with every query.
	 */
	private String tord = "up";
	/**
	 * Sent as a string, so 10 becomes "10".
	 */
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registered on each view creation, so CurrentArticleAgent reaches this instance.
		CurrentArticleAgent.homeFragment = this;

		listView = (PullToRefreshListView) inflater.inflate(R.layout.fragment_home, container, false);
		adapter = new ArticleAdapter(getActivity(), articleList);
		listView.setAdapter(adapter);
		// 选定分类之前不能拉动
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshMoreData();
			}
		});

		return listView;
	}

	/**
	 * 换成另一个分类，从头加载它的文章
	 */
	public void loadCate(String cateId) {
		this.cateId = cateId;
		// BOTH turns on pull-down refresh and pull-up load-more once a category exists.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshData();
	}

	// 从头加载文章列表
	private void refreshData() {
		// Start id "0" asks for the first page of the current category.
		WorkerArticle.queryNews("获取文章列表：从头开始", "0", tord, cateId, "0", pageSize + "", new ArticleListCallback(false));
	}

	// 从最后一篇文章的id开始加载下一页
	private void refreshMoreData() {
		WorkerArticle.queryNews("获取文章列表：加载下一页", getStartId(), tord, cateId, "0", pageSize + "", new ArticleListCallback(true));
	}

	private String getStartId() {
		// With no articles yet, the next page starts from "0", the same as a refresh.
		if (SB.common.isEmpty(articleList)) {
			return "0";
		}
		// If the last article has id "22", the next page is requested with start id "22".
		return articleList.get(articleList.size() - 1).getId();
	}

	/**
	 * 文章列表请求的回调；append为true时是“下一页”。
	 */
	private class ArticleListCallback extends BaseHttpCallback<List<Article>> {
		private boolean append;

		ArticleListCallback(boolean append) {
			super(null);
			this.append = append;
		}

		@Override
		public void onSuccess(List<Article> list) {
			super.onSuccess(list);
			// Each outcome, success or failure, ends the pull animation, so the list does not stay
			// in its refreshing state.
			listView.onRefreshComplete();
			if (!append) {
				// A refresh starts a new list object instead of clearing the old one.
				articleList = new ArrayList<Article>();
			}
			articleList.addAll(list);
			App.setArticleList(articleList);
			adapter.notifyDataSetChanged(articleList);
			if (!append) {
				// Only a refresh jumps to the top; appended pages keep the scroll position.
				listView.getRefreshableView().setSelection(0);
			}
		}

		@Override
		public void onFail(String info) {
			super.onFail(info);
			listView.onRefreshComplete();
		}

		@Override
		public void onConnectWrong(String info) {
			super.onConnectWrong(info);
			listView.onRefreshComplete();
		}

		@Override
		public void onOffline() {
			super.onOffline();
			listView.onRefreshComplete();
		}
	}

	// 评论数变化时，改列表中的文章及其行上的评论数
	public void changeCommentCountOnUI(String articleId, int count) {
		// Every article with a matching id is updated, so duplicates stay in step.
		for (Article a : articleList) {
			if (a.getId().equals(articleId)) {
				a.setComment_nums(count + "");
			}
		}
		setCounter(articleId + "comment", count);
	}

	// 赞数变化时，改列表中的文章及其行上的赞数
	public void changeZanCountOnUI(String articleId, int count) {
		for (Article a : articleList) {
			if (a.getId().equals(articleId)) {
				a.setZan_nums(count + "");
			}
		}
		setCounter(articleId + "zan", count);
	}

	// ArticleAdapter给行上的计数TextView打了 articleId+"comment"/"zan" 的tag
	private void setCounter(String tag, int count) {
		// Returns null when the row is off screen; the stored Article still has the new count for
		// when the row is bound again.
		TextView tv = (TextView) listView.getRefreshableView().findViewWithTag(tag);
		if (tv != null) {
			tv.setText(count + "");
		}
	}
}
