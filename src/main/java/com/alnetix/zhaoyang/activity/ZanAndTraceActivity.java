/*
 * Shows two tabbed lists, the user's liked articles, read from app storage, and traced topics,
 * fetched from the server, with zanOrTrace choosing which one is visible. Both lists are reloaded
 * on every onStart, the liked list by a background task and the traced list by an HTTP request for
 * the first page of 20. Every load, deletion or tab switch ends in changeUI, which works out again
 * which list or empty-state image shows. Swiping a row open and tapping its back view deletes it,
 * locally for liked articles and through a server request for traced topics. While open, the
 * screen also updates comment and like counts on visible rows by view tag.
 */
package com.alnetix.zhaoyang.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.C;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.ZYConfig;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.adapter.TraceListAdapter;
import com.alnetix.zhaoyang.adapter.ZannedArticleAdapter;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.TraceItem;
import com.alnetix.zhaoyang.bean.TraceItemVO;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.teach.SimpleTeachActivity;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.alnetix.zhaoyang.view.swipelistview.BaseSwipeListViewListener;
import com.alnetix.zhaoyang.view.swipelistview.SwipeListView;
import com.sb.framework.SB;
import com.sb.framework.utils.SimpleAsyncTask;
import com.sb.framework.view.SBQuery;

import java.util.List;

public class ZanAndTraceActivity extends BaseActivity implements OnClickListener {

	private TextView	zanNumTv;
	/**
	 * Holds C.ZAN or C.TRACE; set from the intent extra at start and by the tab clicks.
	 */
	private int			zanOrTrace;			//0:赞,1:跟踪
	private TextView	traceNumTv;
	private LinearLayout	zanLayout;
	private LinearLayout	traceLayout;
	private SwipeListView				listViewZanned;
	private SwipeListView				listViewHot;
	private ZannedArticleAdapter zanAdapter;
	private TraceListAdapter traceListAdapter;
	private ImageView				left_btn;
	private List<TraceItem>	traceItemList;
	private List<Article>	articleHaveZanList;

	SBQuery					q;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zan_and_trace);
		// Registers this screen in a static field, so that changeCommentCountOnUI and
		// changeZanCountOnUI can update counts while it is open; it is cleared in onDestroy.
		CurrentArticleAgent.zanAndTraceActivity = this;
		q = new SBQuery(this);

		initialViews();
	}

	@Override
	protected void onDestroy() {
		CurrentArticleAgent.zanAndTraceActivity = null;
		super.onDestroy();
	}

	@Override
	public void initialViews() {
		zanNumTv = (TextView) findViewById(R.id.tv_zan_num);
		traceNumTv = (TextView) findViewById(R.id.tv_trace_num);
		zanLayout = (LinearLayout) findViewById(R.id.ll_zan_layout);
		traceLayout = (LinearLayout) findViewById(R.id.ll_trace_layout);
		listViewZanned = (SwipeListView) findViewById(R.id.lv_list_zanned);
		listViewHot = (SwipeListView) findViewById(R.id.lv_list_hot);
		left_btn = (ImageView) findViewById(R.id.left_btn_1);
		zanNumTv.setOnClickListener(this);
		traceNumTv.setOnClickListener(this);
		left_btn.setOnClickListener(this);
		// This call replaces the listener set just above, so tapping back finishes the screen
		// instead of reaching the empty onClick.
		left_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ZanAndTraceActivity.this.finish();

			}
		});

		listViewZanned.setAnimationTime(500);
		// Offset is the screen width minus 80dp; e.g. a 1080 px screen at 3x density gives 1080 -
		// 240 = 840 px.
		listViewZanned.setOffsetLeft(SB.display.screenWidth - SB.display.dip2px(80));
		// Only the front and back clicks act; every other callback just logs.
		listViewZanned.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
				Log.d("11", "onOpened:" + position + "," + toRight);
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				Log.d("11", "onClosed:" + position + "," + fromRight);
			}

			@Override
			public void onListChanged() {
				Log.d("11", "onListChanged");
			}

			@Override
			public void onMove(int position, float x) {
				Log.d("11", "onMove:" + position + "," + x);
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.d("11", "onStartOpen:" + position + "," + action + "," + right);
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("11", "onStartClose:" + position + "," + right);
			}

			@Override
			public void onClickFrontView(int position) {
				// position indexes articleHaveZanList, so that list must be the one the adapter
				// shows; the current article and its source are set before the detail screen
				// opens.
				CurrentArticleAgent.setCurrent(articleHaveZanList.get(position));
				CurrentArticleAgent.FROM = CurrentArticleAgent.FROM_FAV;
				UIMgmr.toArticleDetail(ZanAndTraceActivity.this, articleHaveZanList.get(position), true);
			}

			@Override
			public void onClickBackView(int position) {
				// Deletes by article id, not by position.
				deleteZannedArticle(articleHaveZanList.get(position).getId());
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				Log.d("11", "onDismiss");
			}

			@Override
			public void onFirstListItem() {
				Log.d("11", "onFirstListItem");
			}

			@Override
			public void onLastListItem() {
				Log.d("11", "onLastListItem");
			}

			@Override
			public void onChoiceChanged(int position, boolean selected) {
				Log.i("11", "onChoiceChanged:" + position + ", " + selected);
			}

			@Override
			public void onChoiceEnded() {
				Log.i("11", "onChoiceEnded");
			}

			@Override
			public void onChoiceStarted() {
				Log.i("11", "onChoiceStarted");
			}
		});

		listViewHot.setAnimationTime(500);
		listViewHot.setOffsetLeft(SB.display.screenWidth - SB.display.dip2px(80));
		listViewHot.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
				Log.d("11", "onOpened:" + position + "," + toRight);
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				Log.d("11", "onClosed:" + position + "," + fromRight);
			}

			@Override
			public void onListChanged() {
				Log.d("11", "onListChanged");
			}

			@Override
			public void onMove(int position, float x) {
				Log.d("11", "onMove:" + position + "," + x);
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.d("11", "onStartOpen:" + position + "," + action + "," + right);
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("11", "onStartClose:" + position + "," + right);
			}

			@Override
			public void onClickFrontView(int position) {
			}

			@Override
			public void onClickBackView(final int position) {
				// The item is captured now and removed by identity after the server replies, so a
				// list reloaded in between loses no other item.
				final TraceItem item = traceItemList.get(position);
				WorkerArticle.deleteTracedItem("删除跟踪的主题", item.getId(), new BaseHttpCallback<Boolean>(null){
					@Override
					public void onSuccess(Boolean t) {
						super.onSuccess(t);
						// The count shown after a deletion is the local list size, not the server
						// total, so a total of 35 with 20 loaded becomes "(19)".
						traceItemList.remove(item);
						traceListAdapter.setList(traceItemList);
						listViewHot.clearAnimation();
						// Setting the adapter again rebuilds the rows from the shortened list.
						listViewHot.setAdapter(traceListAdapter);
						traceNumTv.setText("("+ SB.common.count(traceItemList) +")");
						changeUI();
					}
				});
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				Log.d("11", "onDismiss");
			}

			@Override
			public void onFirstListItem() {
				Log.d("11", "onFirstListItem");
			}

			@Override
			public void onLastListItem() {
				Log.d("11", "onLastListItem");
			}

			@Override
			public void onChoiceChanged(int position, boolean selected) {
				Log.i("11", "onChoiceChanged:" + position + ", " + selected);
			}

			@Override
			public void onChoiceEnded() {
				Log.i("11", "onChoiceEnded");
			}

			@Override
			public void onChoiceStarted() {
				Log.i("11", "onChoiceStarted");
			}
		});

		// Tab clicks set the mode first, because changeUI reads it; only the trace tab can open
		// the teaching screen.
		zanLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zanOrTrace = C.ZAN;
				zanLayout.setSelected(true);
				traceLayout.setSelected(false);
				changeUI();
			}
		});

		traceLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zanOrTrace = C.TRACE;
				traceLayout.setSelected(true);
				zanLayout.setSelected(false);
				changeUI();
				processTeachUI();
			}
		});

		// Chooses the starting tab only; the data itself loads in onStart.
		zanOrTrace = this.getIntent().getIntExtra(C.ZAN_OR_TRACE, C.ZAN);
		if (zanOrTrace == C.ZAN) {
			zanLayout.setSelected(true);
			traceLayout.setSelected(false);
		} else {
			traceLayout.setSelected(true);
			zanLayout.setSelected(false);
			processTeachUI();
		}
	}

	private void processTeachUI() {
		// The hot-trace teaching screen opens only when the config reports that this is the first
		// visit.
		if (ZYConfig.isFirstToHotTrace()) {
			SimpleTeachActivity.startTeach(this, R.drawable.teach_hot_trace);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloading on every start refreshes both lists and counts after returning from an article
		// detail or a teaching screen.
		getZanAndTraceData();
	}

	protected void deleteZannedArticle(String id) {
		// The list is read back from App after the removal instead of being edited here, so the
		// screen shows whatever App now holds.
		App.deleteZannedArticle(id);
		articleHaveZanList = App.getArticleHaveZanList();
		zanAdapter.setArticleList(articleHaveZanList);
		listViewZanned.setAdapter(zanAdapter);
		zanNumTv.setText("(" + SB.common.count(articleHaveZanList) + ")");
		changeUI();
	}

	public void getZanAndTraceData() {
		// The liked list is read off the main thread, and the adapter is built in onFinish.
		// zanAdapter stays null until that finishes, so deleteZannedArticle depends on it having
		// run.
		new SimpleAsyncTask() {

			@Override
			protected void onRunning() {
				articleHaveZanList = App.getArticleHaveZanList();
			}

			@Override
			protected void onFinish() {
				zanAdapter = new ZannedArticleAdapter(ZanAndTraceActivity.this, articleHaveZanList);
				zanNumTv.setText("(" + SB.common.count(articleHaveZanList) + ")");
				listViewZanned.setAdapter(zanAdapter);
				changeUI();
			}
		}.go();

		// Page "1" and page size "20" are sent as strings, so at most the first page is listed
		// even when the count shows a larger total.
		WorkerArticle.getTraceList("获取跟踪主题列表", "1", "20", new BaseHttpCallback<TraceItemVO>(null) {

			@Override
			public void onSuccess(TraceItemVO t) {
				traceItemList = t.items;
				// A non-empty list shows the server's total, an empty one "(0)". t.total is
				// expected to parse as an int; otherwise parseInt throws.
				if (SB.common.isNotEmpty(traceItemList)) {
					int total = Integer.parseInt(t.total);
					traceNumTv.setText("(" + total + ")");
				} else {
					traceNumTv.setText("(0)");
				}
				traceListAdapter = new TraceListAdapter(ZanAndTraceActivity.this, traceItemList);
				listViewHot.setAdapter(traceListAdapter);

				changeUI();
			};
		});

	}

	/**
	 * Exactly one of the four views ends up VISIBLE: the current tab's list when it has items,
	 * otherwise that tab's empty image. The others are INVISIBLE and keep their layout space. Both
	 * load callbacks call this, so the screen ends correct whichever finishes last.
	 */
	private void changeUI() {

		if (zanOrTrace == C.ZAN) {
			if (SB.common.isNotEmpty(articleHaveZanList)) {
				q.id(R.id.lv_list_zanned).visibility(View.VISIBLE);
				q.id(R.id.lv_list_hot).visibility(View.INVISIBLE);
				q.id(R.id.iv_empty_zan).visibility(View.INVISIBLE);
				q.id(R.id.iv_empty_trace).visibility(View.INVISIBLE);
			} else {
				q.id(R.id.lv_list_zanned).visibility(View.INVISIBLE);
				q.id(R.id.lv_list_hot).visibility(View.INVISIBLE);
				q.id(R.id.iv_empty_zan).visibility(View.VISIBLE);
				q.id(R.id.iv_empty_trace).visibility(View.INVISIBLE);
			}
		} else {
			if (SB.common.isNotEmpty(traceItemList)) {
				q.id(R.id.lv_list_zanned).visibility(View.INVISIBLE);
				q.id(R.id.lv_list_hot).visibility(View.VISIBLE);
				q.id(R.id.iv_empty_zan).visibility(View.INVISIBLE);
				q.id(R.id.iv_empty_trace).visibility(View.INVISIBLE);
			} else {
				q.id(R.id.lv_list_zanned).visibility(View.INVISIBLE);
				q.id(R.id.lv_list_hot).visibility(View.INVISIBLE);
				q.id(R.id.iv_empty_zan).visibility(View.INVISIBLE);
				q.id(R.id.iv_empty_trace).visibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Both count labels send their clicks here, so tapping them does nothing.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Looks in the whole window for a TextView tagged with articleId plus "comment"; for id "42"
	 * the tag is "42comment". If no such view is on screen, nothing changes.
	 */
	public void changeCommentCountOnUI(String articleId, int newCount) {
		View v = this.getWindow().getDecorView();
		if (v != null) {
			TextView tv = (TextView) v.findViewWithTag(articleId + "comment");
			if (tv != null) {
				tv.setText(newCount + "");
			}
		}
	}

	/**
	 * Same lookup as changeCommentCountOnUI with the suffix "zan", e.g. "42zan" for id "42".
	 */
	public void changeZanCountOnUI(String articleId, int newCount) {
		View v = this.getWindow().getDecorView();
		if (v != null) {
			TextView tv = (TextView) v.findViewWithTag(articleId + "zan");
			if (tv != null) {
				tv.setText(newCount + "");
			}
		}
	}

}
