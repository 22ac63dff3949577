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
import com.alnetix.zhaoyang.util.ToastUtils;
import com.sb.framework.SB;
import com.sb.framework.view.SBQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页文章列表：当前分类的文章，下拉从头刷新，上拉从最后一篇的id加载下一页。
 * 注册在CurrentArticleAgent中，以便别处改变评论数、赞数时更新列表。
 */
public class HomeFragment extends Fragment {

	private View view;
	private PullToRefreshListView listView;
	private ArticleAdapter adapter;
	private List<Article> articleList = new ArrayList<>();

	// 当前分类id，为null时还未选定分类
	private String cateId;
	private String tord = "up";
	private int pageSize = 10;

	private SBQuery q;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CurrentArticleAgent.homeFragment = this;

		view = inflater.inflate(R.layout.fragment_home, container, false);
		q = new SBQuery(view);

		listView = (PullToRefreshListView) view.findViewById(R.id.lv_home);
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

		// 分类在视图建好之前已选定时，现在加载
		if (cateId != null) {
			startCate();
		}
		return view;
	}

	@Override
	public void onDestroy() {
		if (CurrentArticleAgent.homeFragment == this) {
			CurrentArticleAgent.homeFragment = null;
		}
		super.onDestroy();
	}

	/**
	 * 换成另一个分类，从头加载它的文章
	 */
	public void loadCate(String cateId) {
		this.cateId = cateId;
		if (listView != null) {
			startCate();
		}
	}

	private void startCate() {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshData();
	}

	// 从头加载文章列表
	private void refreshData() {
		WorkerArticle.queryNews("获取文章列表：从头开始", "0", tord, cateId, "0", pageSize + "", new ArticleListCallback(cateId, false));
	}

	// 从最后一篇文章的id开始加载下一页
	private void refreshMoreData() {
		WorkerArticle.queryNews("获取文章列表：加载下一页", getStartId(), tord, cateId, "0", pageSize + "", new ArticleListCallback(cateId, true));
	}

	private String getStartId() {
		if (SB.common.isEmpty(articleList)) {
			return "0";
		}
		return articleList.get(articleList.size() - 1).getId();
	}

	/**
	 * 文章列表请求的回调；append为true时是“下一页”。请求发出后分类又变了，则结果作废。
	 */
	private class ArticleListCallback extends BaseHttpCallback<List<Article>> {
		private String cate;
		private boolean append;

		ArticleListCallback(String cate, boolean append) {
			super(null);
			this.cate = cate;
			this.append = append;
		}

		@Override
		public void onSuccess(List<Article> list) {
			super.onSuccess(list);
			listView.onRefreshComplete();
			if (!cate.equals(cateId)) {
				return;
			}

			if (append) {
				if (SB.common.isEmpty(list)) {
					ToastUtils.showToast(getActivity(), "没有更多文章了");
					return;
				}
				articleList.addAll(list);
			} else {
				articleList = SB.common.isEmpty(list) ? new ArrayList<Article>() : list;
			}
			App.setArticleList(articleList);

			if (adapter == null) {
				adapter = new ArticleAdapter(getActivity(), articleList);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged(articleList);
			}
			if (!append) {
				listView.getRefreshableView().setSelection(0);
			}
			q.id(R.id.tv_home_empty).visibility(articleList.isEmpty() ? View.VISIBLE : View.GONE);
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
		if (listView != null) {
			TextView tv = (TextView) listView.getRefreshableView().findViewWithTag(tag);
			if (tv != null) {
				tv.setText(count + "");
			}
		}
	}
}
