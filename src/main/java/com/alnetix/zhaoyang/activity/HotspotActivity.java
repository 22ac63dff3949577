/*
 * Shows two lists in one ListView, switched by the left and right tab layouts: the user's messages
 * and the hot articles. onCreate registers the instance in CurrentArticleAgent and reads the start
 * tab from the C.HOTSPOT_TYPE extra. initialViews then wires the tabs and the list and starts both
 * network requests. Each reply stores its list in msgs or arts, updates that tab's counter and
 * shows the list if its tab is current. currentMode is shared by the tabs, the callbacks and the
 * item click handler, and it decides which list a clicked position indexes. changeCommentCountOnUI
 * and changeZanCountOnUI rewrite counts on visible rows found by view tag, and a right fling
 * closes the activity.
 */
package com.alnetix.zhaoyang.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.C;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.adapter.HotArticleAdapter;
import com.alnetix.zhaoyang.adapter.UnReadMessageAdapter;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.UnReadMessage;
import com.alnetix.zhaoyang.bean.UnReadMessageVO;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.net.WorkerComment;
import com.alnetix.zhaoyang.service.UnreadMsgCount;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.sb.framework.SB;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.utils.SBLog;
import com.sb.framework.view.SBQuery;

import java.util.List;

/**
 * 热点展示页面
 *
 */
public class HotspotActivity extends BaseActivity implements View.OnClickListener {
	private ImageView left_btn;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private ListView listView;
	private UnReadMessageAdapter unReadMessageAdapter;
	private HotArticleAdapter hotArticleAdapter;
	private TextView messageNumTv;
	private TextView articleNumTv;

	/**
	 * Both lists start null and are filled only by the network callbacks; the tab clicks can run
	 * before that, so showMsgs and showArts may receive null.
	 */
	List<UnReadMessage> msgs = null;
	List<Article> arts = null;

	/**
	 * Created in onCreate before initialViews, because changeUI reads views through it.
	 */
	SBQuery q;
	// 在Activity中定义一个GestureDetector对象
	GestureDetector gestureDetector;

	/**
	 * These are the values of the C.HOTSPOT_TYPE extra; any other value falls back to MODE_MSG.
	 */
	private final static int MODE_MSG = C.HOTSPOT_MESSAGE;
	private final static int MODE_EVENTS = C.HOTSPOT_ARTICLE;// 本期热点
	/**
	 * Decides which adapter is bound and how onItemClick reads a position; the tab clicks,
	 * showMsgs and showArts keep it in step.
	 */
	private int currentMode = MODE_MSG;

	/**
	 * Only the message tab can show the empty image, when SB.common.isEmpty(msgs) is true; the
	 * article tab always shows the list, even when arts is empty.
	 */
	private void changeUI() {
		if (currentMode == MODE_MSG) {
			if (SB.common.isEmpty(msgs)) {
				q.id(R.id.iv_empty_msg).visibility(View.VISIBLE);
				q.id(R.id.lv_list).visibility(View.INVISIBLE);
			} else {
				q.id(R.id.iv_empty_msg).visibility(View.INVISIBLE);
				q.id(R.id.lv_list).visibility(View.VISIBLE);
			}
		} else {
			q.id(R.id.iv_empty_msg).visibility(View.INVISIBLE);
			q.id(R.id.lv_list).visibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(this, new MyGestureListener());
		// Set here and cleared in onDestroy, so the static reference is dropped once this activity
		// is destroyed.
		CurrentArticleAgent.hotspotActivity = this;
		setContentView(R.layout.activity_hotspot);

		currentMode = MODE_MSG;
		// Any exception while reading the extra is swallowed, and the message tab stays selected.
		try {
			int location = getIntent()
					.getIntExtra(C.HOTSPOT_TYPE, MODE_MSG);
			if (location == MODE_EVENTS) {
				currentMode = MODE_EVENTS;
			}
		} catch (Exception e) {
		}
		q = new SBQuery(this);
		// initialViews must run before the performClick calls, because it assigns leftLayout and
		// rightLayout and installs their listeners.
		initialViews();
		if (currentMode == MODE_MSG) {
			// A programmatic click takes the same path as a user tap: it sets the selection state
			// and currentMode and shows whatever list is already loaded, which is still null at
			// this point.
			leftLayout.performClick();
		} else {
			rightLayout.performClick();
		}
	}

	@Override
	protected void onDestroy() {
		CurrentArticleAgent.hotspotActivity = null;
		super.onDestroy();
	}

	private void showMsgs(List<UnReadMessage> msgs) {
		this.msgs = msgs;

		currentMode = MODE_MSG;
		changeUI();
		// Each adapter is created once and rebound on every tab switch, because both lists share
		// the same ListView.
		if (unReadMessageAdapter == null) {
			unReadMessageAdapter = new UnReadMessageAdapter(this, msgs);
			listView.setAdapter(unReadMessageAdapter);
		} else {
			listView.setAdapter(unReadMessageAdapter);
			unReadMessageAdapter.notifyDataSetChanged(msgs);
		}
	}

	private void showArts(List<Article> arts) {
		this.arts = arts;
		currentMode = MODE_EVENTS;
		changeUI();
		if (hotArticleAdapter == null) {
			hotArticleAdapter = new HotArticleAdapter(this, arts);
			listView.setAdapter(hotArticleAdapter);
		} else {
			listView.setAdapter(hotArticleAdapter);
			hotArticleAdapter.notifyDataSetChanged(arts);
		}
	}

	@Override
	public void initialViews() {
		left_btn = (ImageView) findViewById(R.id.left_btn);
		messageNumTv = (TextView) findViewById(R.id.tv_message_num);
		articleNumTv = (TextView) findViewById(R.id.tv_article_num);
		leftLayout = (LinearLayout) findViewById(R.id.ll_left_layout);
		rightLayout = (LinearLayout) findViewById(R.id.ll_right_layout);
		listView = (ListView) findViewById(R.id.lv_list);
		left_btn.setOnClickListener(this);
		messageNumTv.setOnClickListener(this);
		articleNumTv.setOnClickListener(this);

		// This listener replaces the one set on left_btn above, so tapping the back icon finishes
		// the activity.
		left_btn.setOnClickListener(new View.OnClickListener() {// 返回
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		leftLayout.setOnClickListener(new View.OnClickListener() {// 留言按钮
			@Override
			public void onClick(View v) {
				leftLayout.setSelected(true);
				rightLayout.setSelected(false);
				currentMode = MODE_MSG;
				showMsgs(msgs);
			}
		});
		rightLayout.setOnClickListener(new View.OnClickListener() {// 热点按钮
			@Override
			public void onClick(View v) {
				rightLayout.setSelected(true);
				leftLayout.setSelected(false);
				currentMode = MODE_EVENTS;
				showArts(arts);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// listview点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (currentMode == MODE_MSG) {
					// 如果msg下面的article的title为空，表示这个article已被删除，此时不能进入到评论页
					if (SB.common.isEmpty(msgs.get(position).getArticle()
							.getTitle())) {
						ToastUtils.showToast("对应文章已被删除，无法进入评论页!");
					} else {
						Article a = msgs.get(position).getArticle();
						SBLog.debug("---a.zan = " + a.getZan_nums() + ",a.comment="
								+ a.getComment_nums());
						// 跳转
						UIMgmr.toArticleDetail(HotspotActivity.this, a, false);
						// 设置已读
						System.out.println(msgs.get(position).getMsgid()
								+ "------");
						// The count is decremented and the server is called only for an unread
						// message, so opening the same row again does not count it twice.
						if (!msgs.get(position).isRead()) {
							UnreadMsgCount.minus(); // 减少未读消息数量
							markRead(msgs.get(position).getMsgid());// 向服务端发送消息已读
							// Updates the local copy at once; markRead's success callback
							// separately greys the text of the visible row.
							msgs.get(position).setUnread(0);// 重绘时仍是已读的灰字
						}
					}
				} else {// 跳转到展示页面
					Article a = arts.get(position);
					SBLog.debug("+++a.zan = " + a.getZan_nums() + ",a.comment="
							+ a.getComment_nums());

					// 跳转
					CurrentArticleAgent.setCurrent(a);// 详情页改的计数从这篇的计数算起
					UIMgmr.toArticleDetail(HotspotActivity.this, a, true);
				}
			}
		});

		getHotArticleAndMessage();
	}

	/**
	 * Sends the read mark for id; on success it greys the content, title and time views found by
	 * the tags id, id+"title" and id+"time", and skips any that are not found in the list.
	 */
	protected void markRead(final String id) {
		WorkerComment.markRead("标记已读", id, new HttpCallback<Boolean>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onOffline() {
			}

			@Override
			public void onFail(String info) {
			}

			@Override
			public void onSuccess(Boolean t) {
				TextView contentTv = (TextView) listView.findViewWithTag(id);
				if (contentTv != null) {
					contentTv.setTextColor(Color.GRAY);
				}
				TextView titleTv = (TextView) listView.findViewWithTag(id + "title");
				if (titleTv != null) {
					titleTv.setTextColor(Color.GRAY);
				}
				TextView timeTv = (TextView) listView.findViewWithTag(id + "time");
				if (timeTv != null) {
					timeTv.setTextColor(Color.GRAY);
				}
			}

			@Override
			public void onConnectWrong(String info) {
				ToastUtils.showToast(HotspotActivity.this, info);
			}
		});
	}

	
	 /**
	 * 获取最新消息和热点文章
	 */
	public void getHotArticleAndMessage() {
		// The counter below shows the size of the returned items list, not any server-side total.
		WorkerComment.getMessages("获取我的消息", "1", "10",// 获取我的未读消息
				new HttpCallback<UnReadMessageVO>() {

					@Override
					public void onSuccess(UnReadMessageVO t) {
						msgs = t.items;
						System.out.println("onSuccess --- "
								+ SB.common.count(msgs));
						messageNumTv.setText("(" + SB.common.count(msgs) + ")");
						// If the message tab is current but the reply holds no messages, the view
						// switches to the hot-article tab instead of showing the empty image.
						if (currentMode == MODE_MSG) {
							if (SB.common.isNotEmpty(msgs)) {
								leftLayout.setSelected(true);
								rightLayout.setSelected(false);
								showMsgs(msgs);
							}else {
								rightLayout.performClick();
							}
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onOffline() {
						System.out.println("onOffline --- 未联网");
					}

					@Override
					public void onFail(String info) {
						System.out.println("onFail --- " + info);
					}

					@Override
					public void onConnectWrong(String info) {
						ToastUtils.showToast(HotspotActivity.this, info);
					}
				});
		// The two requests are independent; each reply shows its list only if its own tab is
		// current when it arrives.
		WorkerArticle.getHotArticles("获取热门文章",// 获取热门文章
				new BaseHttpCallback<List<Article>>(null) {

					@Override
					public void onSuccess(List<Article> t) {
						super.onSuccess(t);
						arts = t;
						articleNumTv.setText("(" + arts.size() + ")");
						if (currentMode == MODE_EVENTS) {
							leftLayout.setSelected(false);
							rightLayout.setSelected(true);
							showArts(arts);
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Finds the TextView tagged articleId+"comment" anywhere in the window and writes the count,
	 * doing nothing if no such row is on screen; articleId "42" with count 5 sets the view tagged
	 * "42comment" to "5".
	 */
	public void changeCommentCountOnUI(final String articleId,
			final int newCount) {
		View view = this.getWindow().getDecorView();// 获取根布局对象
		if (view != null) {
			TextView v = (TextView) view.findViewWithTag(articleId + "comment");
			if (v != null) {
				v.setText(newCount + "");
			}
		}
	}

	/**
	 * Same lookup as changeCommentCountOnUI, using the suffix "zan".
	 */
	public void changeZanCountOnUI(final String articleId, final int newCount) {
		View view = this.getWindow().getDecorView();// 获取根布局对象
		if (view != null) {
			TextView v = (TextView) view.findViewWithTag(articleId + "zan");
			if (v != null) {
				v.setText(newCount + "");
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's return value is ignored, so taps and scrolls still reach the list after
		// it has looked for a fling.
		gestureDetector.onTouchEvent(ev); // 让GestureDetector响应触碰事件
		return super.dispatchTouchEvent(ev);
	}

	class MyGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;
			// Uses the same right-swipe test as DetailArticleActivity but has no page check, so
			// any qualifying fling finishes the activity.
			if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
				// 右滑
				System.out.println("右滑");
				finish();
				result = true;
			}
			return result;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}
}
