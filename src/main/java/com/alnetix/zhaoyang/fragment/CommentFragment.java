/*
 * Shows the comments of the article whose id DetailArticleActivity returns from getAid, and lets a
 * logged-in user post, reply to, zan and delete comments. Every list load goes through
 * WorkerArticle.getCommentList into commentListCallback. That callback replaces
 * articleCommentInfoList on a load from the start and appends on a pull-up page, as flagged by
 * isPullUpToRefresh. Long-pressing a row records its view, position and comment id for the bottom
 * popup's actions; tapping a row or the bottom box opens a dialog that ends in commitComment. The
 * total lives in CurrentArticleAgent.currentCommentCount and is pushed out through
 * CurrentArticleAgent after each add or delete.
 */
package com.alnetix.zhaoyang.fragment;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.ZYConfig;
import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.adapter.CommentItemAdapter;
import com.alnetix.zhaoyang.bean.ArticleCommentInfo;
import com.alnetix.zhaoyang.bean.Author;
import com.alnetix.zhaoyang.bean.CommentVO;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.net.WorkerComment;
import com.alnetix.zhaoyang.teach.SimpleTeachActivity;
import com.alnetix.zhaoyang.util.JsonUtil;
import com.alnetix.zhaoyang.util.LoginStatusUtil;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.sb.framework.SB;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.utils.SBLog;
import com.sb.framework.view.SBQuery;
import com.sb.framework.view.TextWatcherForLimitLength;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends Fragment {

	private String TAG = "CommentFragment";

	// 上下文环境，因为已绑定所在的activity,可以直接返回activity引用
	public DetailArticleActivity activity;
	// 顶层View
	private View view;

	// 评论总数
	private TextView tv;

	// 是否是上拉刷新
	private boolean isPullUpToRefresh = false;

	// UI listView
	private PullToRefreshListView listView;

	// 评论信息列表数据对象
	private List<ArticleCommentInfo> articleCommentInfoList = new ArrayList<>();
	// listView的adapter
	private CommentItemAdapter adapter;

	/**
	 * Passed unchanged, with pageSize as a string, to every getCommentList call; getStartId and
	 * pageNow decide where a page starts.
	 */
	private String tord = "up";
	// 表示往前请求多少条id
	private int pageSize = 10;
	// 当前页码
	private int pageNow = 0;

	// 弹窗
	private PopupWindow popupWindow;
	// 长按事件时的弹窗
	private View popupView;
	// 删除此条评论时需要它的id
	private String commentId;
	// 长按时选择的view
	private View selectedView;
	/**
	 * Holds the most recently built comment dialog; commitComment dismisses whichever dialog this
	 * points to when a post succeeds.
	 */
	private AlertDialog commentDlg;

	// listView里当前点击位置
	private int currentPosition;

	/**
	 * Query helper over the fragment's root view, built in onCreateView; hasContent and
	 * commitComment use it to switch the fragment's own views.
	 */
	SBQuery q;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		// Drops the static reference set in onCreateView, so CurrentArticleAgent no longer reaches
		// this destroyed fragment.
		CurrentArticleAgent.commentFragment = null;
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// fragment类实例传到全局变量里，以便使用；onDestroy时清掉
		CurrentArticleAgent.commentFragment = this;

		view = inflater.inflate(R.layout.fragment_comment_layout, null);
		// Must exist before initViews runs, because initViews and hasContent use q.
		q = new SBQuery(view);

		// UI进入，处理第一次引导页的显示
		processTeachUI();

		initViews();

		return view;
	}

	private void processTeachUI() {
		if (ZYConfig.isFirstToComment()) {
			SimpleTeachActivity.startTeach(getActivity(), R.drawable.teach_comment);
		}
	}

	private void initViews() {
		// The cast requires the host to be a DetailArticleActivity; getAid on it supplies the
		// article id for every request.
		activity = (DetailArticleActivity) getActivity();

		tv = (TextView) view.findViewById(R.id.tv_comment_num);
		// 第一次开始时，给tv赋值
		tv.setText("共" + CurrentArticleAgent.currentCommentCount + "条");

		listView = (PullToRefreshListView) view.findViewById(R.id.lv_listView);

		// Only pulling up at the list end is enabled, which drives onPullUpToRefresh;
		// onPullDownToRefresh is left empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		// listView的长按事件
		listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// showPopupWindow runs before the fields below are set. That is enough, because
				// the popup's buttons read commentId and selectedView only when they are clicked.
				// The id is the one the row view carries under tag key R.drawable.logo57.
				SB.common.vibrate();
				showPopupWindow();

				// 长按事件对应的view
				selectedView = view;
				// listView的当前位置，以下单击事件时的参数依次相同
				currentPosition = position;
				// 长按事件对应的评论id
				commentId = (String) view.getTag(R.drawable.logo57);

				return true;
			}
		});

		// 每个item的单击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				UserInfo user = new UserInfo();
				user.load();

				// 没登陆则进入登陆界面
				if (!user.isLogin()) {
					UIMgmr.toFastLoginFromCommentList(getActivity());
				} else {// 登陆了，则弹出评论对话框，提交评论
					// listView的当前位置
					currentPosition = position;
					// 单击事件对应的评论id
					commentId = (String) view.getTag(R.drawable.logo57);
					// The row position is shifted down by one to index articleCommentInfoList, so
					// position 1 opens a reply to element 0; commitComment later reads the same
					// currentPosition - 1 for the nickname.
					showCommentDialog(currentPosition - 1, commentId);
				}

			}
		});

		// ptrListView的上拉刷新
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				isPullUpToRefresh = true;

				// Advancing pageNow first makes getStartId use the last loaded comment's id
				// instead of "0".
				pageNow++;
				refreshMoreData();

			}
		});

		// The bottom box cannot take focus, so a tap reaches the click listener below and opens
		// the dialog instead of typing here.
		q.id(R.id.et_comment_new).focusable(false);
		q.id(R.id.et_comment_new).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login is checked here and again on send. For a logged-in user, -1 means no row,
				// so the dialog gets no @ prefix, and "0" as the comment id makes commitComment
				// treat the post as a new comment.
				UserInfo user = new UserInfo();
				user.load();

				// 没登陆则进入登陆界面
				if (!user.isLogin()) {

					UIMgmr.toFastLoginFromCommentList(getActivity());
				} else {
					// 登陆了，则弹出评论对话框，提交评论
					showCommentDialog(-1, "0");
				}

			}
		});
	}

	// 获取当前的开始id，点击刷新时为0
	private String getStartId() {
		// Example: with 10 comments loaded and pageNow 1, the start id is the 10th comment's id.
		// With pageNow 0 or an empty list the result is "0", and an empty list also resets pageNow
		// to 0.
		String startId = "0";
		if (SB.common.isEmpty(articleCommentInfoList)) {
			startId = "0";
			pageNow = 0;
		} else {
			// 第一页从0开始，否则取最后一条评论的id
			if (pageNow == 0) {
				startId = "0";
			} else {
				ArticleCommentInfo articleCommentInfo = articleCommentInfoList.get(articleCommentInfoList.size() - 1);
				startId = articleCommentInfo.getId();
				SBLog.debug(articleCommentInfo.getContent());
			}
		}
		return startId;
	}

	@Override
	public void onResume() {
		super.onResume();
		activity = (DetailArticleActivity) getActivity();

		// Reloads from the start on every resume, so returning from login or another screen shows
		// the current list.
		refreshData();
	}

	// 从头加载评论列表
	public void refreshData() {

		// isPullUpToRefresh is left false here, so commentListCallback replaces the whole list
		// rather than appending.
		pageNow = 0;
		WorkerArticle.getCommentList("获取评论列表：从头开始", activity.getAid(), "0", tord, pageSize + "", commentListCallback);

	}


	public void refreshMoreData() {
		// getStartId is evaluated before the request is sent, which is why the pull-up listener
		// bumps pageNow first.
		WorkerArticle.getCommentList("获取评论列表：加载下一页", activity.getAid(), getStartId(), tord, pageSize + "", commentListCallback);
	}

	// 评论列表请求的回调
	private BaseHttpCallback<CommentVO> commentListCallback = new BaseHttpCallback<CommentVO>(null) {
		public void onSuccess(CommentVO t) {
			super.onSuccess(t);

			// t.total must be a decimal integer string, since Integer.parseInt throws on anything
			// else. The parsed total overwrites any local increment or decrement.
			CurrentArticleAgent.currentCommentCount = Integer.parseInt(t.total);
			tv.setText("共" + CurrentArticleAgent.currentCommentCount + "条");

			// 取消上拉刷新动画
			if (isPullUpToRefresh) {
				// The spinner only runs for pull-up loads, so loads from the start skip this.
				listView.onRefreshComplete();
			}

			List<ArticleCommentInfo> list = t.items;

			if (SB.common.isNotEmpty(list)) {
				hasContent(true);
				if (isPullUpToRefresh) {
					// 如果是“下一页”,添加所有数据到列表清单后,再刷新
					articleCommentInfoList.addAll(list);
				} else {// 第一次进来或者第一次下拉刷新，为整个列表赋值
					// The response's own list object becomes the backing list, so later appends
					// and inserts change that object.
					articleCommentInfoList = list;
				}
			} else if (!isPullUpToRefresh) {
				// 从头加载没有评论(第一次进来，或删掉了最后一条)：清空列表，调整布局，显示暂无数据
				articleCommentInfoList = new ArrayList<>();
				hasContent(false);
			}

			// 可以赋初值false,都是对列表的操作
			isPullUpToRefresh = false;

			// An empty result leaves the adapter as it is; in the from-start case
			// hasContent(false) has already hidden the list. The adapter is only created once a
			// non-empty list exists, which is why commitComment checks for an empty list before
			// using it.
			if (SB.common.isNotEmpty(articleCommentInfoList)) {
				if (adapter == null) {
					adapter = new CommentItemAdapter(getActivity(), articleCommentInfoList);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged(articleCommentInfoList);
				}
			}
		};

		public void onFail(String info) {
			// Stops the spinner on failure and clears isPullUpToRefresh, so the next load from the
			// start replaces the list; pageNow stays advanced.
			super.onFail(info);
			// 取消上拉刷新动画
			listView.onRefreshComplete();
			isPullUpToRefresh = false;
		};

		@Override
		public void onConnectWrong(String info) {
			super.onConnectWrong(info);
			// 取消上拉刷新动画
			listView.onRefreshComplete();
			// Same recovery as onFail: stop the spinner and clear the pull-up flag.
			isPullUpToRefresh = false;
		}
	};

	// 长按时触发的弹窗
	private void showPopupWindow() {
		// The window and its view are built once and reused; the three button listeners below are
		// reattached on every call, replacing the previous ones.
		if (popupWindow == null) {
			popupView = View.inflate(activity, R.layout.long_click_popup_item, null);

			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
			// A non-null background together with setFocusable(true) lets the back key close the
			// window.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

		}

		// 从弹窗中取出布局
		View zanView = popupView.findViewById(R.id.tv_zan);
		View reportView = popupView.findViewById(R.id.tv_report);
		View deleteView = popupView.findViewById(R.id.tv_delete);
		zanView.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				WorkerComment.zanComment("赞评论", commentId, new HttpCallback<Boolean>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(Boolean t) {
						ToastUtils.showToast(getActivity(), "OK");

						// 改变主界面状态
						SBQuery q = new SBQuery(selectedView);

						q.id(R.id.iv_zan).image(R.drawable.commit_zan_on);
						// Reads the count shown in the long-pressed row and adds one, e.g. "5"
						// becomes "6", so that text must parse as an integer. Only this row's
						// views change, not articleCommentInfoList.
						int newNum = Integer.parseInt(q.id(R.id.tv_zan_num).textTrim()) + 1;
						q.id(R.id.tv_zan_num).text(newNum + "");

						// 存入已点击赞集合中
						ZYConfig.addZannedComment(commentId);
						popupWindow.dismiss();
					}

					@Override
					public void onOffline() {

					}

					// 赞评论失败
					@Override
					public void onFail(String info) {
						// On failure the popup stays open.
						ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.zan_fail));
					}

					@Override
					public void onConnectWrong(String info) {
						ToastUtils.showToast(getActivity(), info);

					}
				});

			}
		});
		reportView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WorkerComment.deleteComment("删除评论", commentId, new HttpCallback<Boolean>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onOffline() {

					}

					@Override
					public void onFail(String info) {
						ToastUtils.showToast(getActivity(), info);
						// 关闭弹窗
						popupWindow.dismiss();

					}

					@Override
					public void onSuccess(Boolean t) {
						ToastUtils.showToast(getActivity(), "删除成功");

						// Reloads from the start. When that response is handled,
						// commentListCallback sets currentCommentCount from the server total,
						// replacing the local decrement below.
						refreshData();

						// 新的评论总条数
						CurrentArticleAgent.currentCommentCount--;

						// 调用回调，改变外部及文章列表的状态
						CurrentArticleAgent.changeCommentCountOnUI(activity.getAid(), CurrentArticleAgent.currentCommentCount);

						// 关闭弹窗
						popupWindow.dismiss();
					}

					@Override
					public void onConnectWrong(String info) {
						// Connection errors only show a toast and leave the popup open.
						ToastUtils.showToast(getActivity(), info);

					}
				});

			}
		});
		// Shown at the bottom of the fragment's root view.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	// 单击listView 每个item或者点击底下评论时的弹窗评论对话框
	public void showCommentDialog(final int commentIndex, final String commentId) {

		View view = getActivity().getLayoutInflater().inflate(R.layout.dialgo_comment, null, true);
		// 显示对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Not cancelable, so the dialog closes only through iv_cancle or a successful post.
		builder.setCancelable(false);
		commentDlg = builder.create();
		commentDlg.setView(view, 0, 0, 0, 0);

		final SBQuery q = new SBQuery(view);

		final EditText commentEt = (EditText) view.findViewById(R.id.et_comment_content);

		// 设置字数变化
		final TextView charLenTv = (TextView) view.findViewById(R.id.tv_charLen);
		TextWatcherForLimitLength watcher = new TextWatcherForLimitLength(commentEt) {

			@Override
			public int getLimitedLength() {
				return 300;
			}

			@Override
			public void onLengthChanged(int length) {
				// The counter reads as length/300, e.g. 12/300.
				charLenTv.setText(length + "/" + 300);
			}
		};
		commentEt.addTextChangedListener(watcher);

		String prefixV = "";
		// 点击在某一评论上时，代表回复评论，输入框预填“@昵称:”
		if (commentIndex != -1) {
			// commentIndex must be a valid index into articleCommentInfoList. For nickname Li the
			// box starts with "@Li:" and the cursor sits after its 4 characters.
			prefixV = "@" + articleCommentInfoList.get(commentIndex).getAuthor().getNickname() + ":";
			q.id(R.id.et_comment_content).text(prefixV);
			((EditText) q.id(R.id.et_comment_content).getView()).setSelection(prefixV.length());
		}

		// Copied into a final local so the send listener can strip it.
		final String prefix = prefixV;
		// 点击取消
		q.id(R.id.iv_cancle).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commentDlg.dismiss();
			}
		});

		// 点击发送
		q.id(R.id.iv_ok).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!LoginStatusUtil.isLogined()) {
					ToastUtils.showToast(getActivity(), "请登陆后操作");

				} else {

					String content = q.id(R.id.et_comment_content).textTrim();
					// Removes every occurrence of the @nickname: prefix, so a reply holding only
					// the prefix, like "@Li:", counts as empty and is refused.
					content = content.replace(prefix, "");
					if (SB.common.isEmpty(content)) {
						ToastUtils.showToast(getActivity(), "评论内容不能为空!");
						return;
					}

					commitComment(commentId, content);
				}

			}
		});
		commentDlg.show();

	}

	// 提交评论至服务器的操作
	private void commitComment(final String commentId, final String content) {
		// commentId "0" marks a new comment; any other value is the id of the comment being
		// replied to.
		WorkerComment.commitComment("提交评论", activity.getAid(), content, commentId, new HttpCallback<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {

				boolean isNew;

				if (SB.common.isNotEmpty(commentId) && commentId.equals("0")) {
					isNew = true;
				} else {
					isNew = false;
				}

				// q here is the fragment's own query, not the dialog's, so this clears the bottom
				// box.
				if (isNew) {
					// 提交的是新评论，清空输入框
					q.id(R.id.et_comment_new).text("");
					commentDlg.dismiss();
				} else {
					commentDlg.dismiss();
				}
				ToastUtils.showToast(getActivity(), "评论回复成功！");

				UserInfo user = new UserInfo();
				// The loaded user becomes the author of a comment built locally: its id is parsed
				// out of t, its zan count is "0", its time "-1" and its reply an empty Author. A
				// reply's text starts with the target's nickname in font markup, read from row
				// currentPosition - 1.
				user.load();

				// 将新上传的评论加入到adapter的列表中；t 是服务器回的新评论对象的json，行上要的是它的id
				ArticleCommentInfo c = new ArticleCommentInfo(JsonUtil.getBean(t, ArticleCommentInfo.class).getId(), isNew ? content : "回复<font color='#25b0e2'>" + articleCommentInfoList.get(currentPosition - 1).getAuthor().getNickname() + "</font>:" + content, "0", "-1", new Author(user.id, user.nickname, user.sex), new Author());
				// 第一次加入评论，此时listView可见性为不可见，需要改变成可见，无数据页面改为不可见
				q.id(R.id.listview).visibility(View.VISIBLE);
				// Inserting at index 0 puts the new comment at the top. An empty list means no
				// adapter may exist yet, so one is created and attached.
				q.id(R.id.iv_empty).visibility(View.INVISIBLE);
				if (SB.common.isEmpty(articleCommentInfoList)) {
					articleCommentInfoList.add(0, c);
					adapter = new CommentItemAdapter(getActivity(), articleCommentInfoList);
					listView.setAdapter(adapter);
				} else {
					articleCommentInfoList.add(0, c);
					adapter.notifyDataSetChanged(articleCommentInfoList);
				}

				// 新的评论总条数
				CurrentArticleAgent.currentCommentCount++;

				// 调用回调，改变外部及文章列表的状态
				CurrentArticleAgent.changeCommentCountOnUI(activity.getAid(), CurrentArticleAgent.currentCommentCount);
			}

			@Override
			public void onOffline() {
				ToastUtils.showToast(getActivity(), "请检查网络连接后再试！");
			}

			@Override
			public void onFail(String info) {
				ToastUtils.showToast(getActivity(), info);
			}

			@Override
			public void onConnectWrong(String info) {
				ToastUtils.showToast(getActivity(), info);

			}
		});

	}

	/**
	 * INVISIBLE rather than GONE keeps each view's space in the layout while the other one shows.
	 */
	private void hasContent(boolean has) {
		if (has) {
			q.id(R.id.listview).visibility(View.VISIBLE);
			q.id(R.id.iv_empty).visibility(View.INVISIBLE);
		} else {
			q.id(R.id.listview).visibility(View.INVISIBLE);
			q.id(R.id.iv_empty).visibility(View.VISIBLE);
		}
	}

	// 根据评论的改变而改变评论总数
	public void changeCommentCountOnUI(String articleId, int newCount) {

		// Does nothing until onCreateView has inflated view.
		if (view != null) {
			TextView v = (TextView) view.findViewById(R.id.tv_comment_num);
			if (v != null) {
				v.setText("共" + newCount + "条");
			}
		}

	}
}
