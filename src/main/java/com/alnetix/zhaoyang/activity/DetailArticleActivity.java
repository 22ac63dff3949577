/*
 * Shows one article in a two-page ViewPager: page 0 holds the article body fragment and page 1 the
 * comment list. getFragments builds both pages once from the Article passed in the intent.
 * onCreate installs the gesture detector and the layout before initialViews reads the "article"
 * extra, wires the title bar and picks the start page from the optional "showArticele" flag. The
 * title text and the right-hand comment badge follow the selected page. The back icon steps from
 * the comments page back to the article before closing, while a right fling closes only from page
 * 0.
 */
package com.alnetix.zhaoyang.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.activity.base.BaseFragmentActivity;
import com.alnetix.zhaoyang.adapter.PerArticleFragmentAdapter;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.fragment.CommentFragment;
import com.alnetix.zhaoyang.fragment.PerArticleDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章详细界面
 *
 */
public class DetailArticleActivity extends BaseFragmentActivity implements View.OnClickListener{

	/**
	 * Filled lazily by getFragments and then reused, so the adapter and the page listener work on
	 * the same two fragment instances.
	 */
	List<Fragment> fragments = null;
	private FragmentManager fm;
	private ViewPager pager;

	// 在Activity中定义一个GestureDetector对象
	GestureDetector gestureDetector;
	private Article article;
	private TextView titleTv;
	private LinearLayout rightLayout;
	private TextView messageTv;
	/**
	 * Id of the intent's article, cached in initialViews and returned by getAid.
	 */
	private String aid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The detector has to exist before any touch arrives, because dispatchTouchEvent calls it
		// without a null check.
		gestureDetector = new GestureDetector(this, new MyGestureListener());
		setContentView(R.layout.activity_detail_articles);
		// Runs after setContentView because every findViewById in initialViews needs the inflated
		// layout.
		initialViews();
	}

	@Override
	public void initialViews() {
		// The "article" extra is required: without it article is null and the next line throws.
		article = (Article) getIntent().getSerializableExtra("article");
		aid = article.getId();
		// initTitleBar assigns titleTv, messageTv and rightLayout, so it must run before they are
		// used below.
		initTitleBar();
		fm = getSupportFragmentManager();
		pager = (ViewPager) findViewById(R.id.vp_pager);
		// The adapter gets the list from getFragments, so position 0 is the article detail and
		// position 1 the comment list.
		PerArticleFragmentAdapter adapter = new PerArticleFragmentAdapter(fm,
				getFragments());
		pager.setAdapter(adapter);
		titleTv.setText("新闻详情");
		titleTv.setTextColor(Color.WHITE);

		// Without the "showArticele" extra the pager stays on page 0; with it set to false the
		// activity opens on the comments with the badge hidden.
		if (getIntent().hasExtra("showArticele")) {
			boolean showArticle = getIntent().getBooleanExtra("showArticele",
					true);
			if (showArticle == false) {
				pager.setCurrentItem(1);
				titleTv.setText("评论列表");
				rightLayout.setVisibility(View.INVISIBLE);
			} else {
				titleTv.setText("新闻详情");
			}
		}
		// The listener is registered after the initial setCurrentItem, so the start page's title
		// and badge are set by hand above rather than here.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					titleTv.setText("新闻详情");
					rightLayout.setVisibility(View.VISIBLE);
					// Returning to the article page reloads the badge from the count kept in
					// CurrentArticleAgent.
					messageTv.setText(CurrentArticleAgent.currentCommentCount
							+ "");
				} else {
					titleTv.setText("评论列表");
					rightLayout.setVisibility(View.INVISIBLE);
					// getFragments returns the cached list here, so this is the CommentFragment
					// the adapter shows, and calling onResume directly reruns its resume logic on
					// every selection.
					Fragment fragment = getFragments().get(position);
					fragment.onResume();

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Looks up the title-bar views inside R.id.layout_title and routes both icons to onClick; the
	 * text views it stores are used later by initialViews and setRightMessageNum.
	 */
	public void initTitleBar() {
		// 左侧导航
		View titleBarLayout = findViewById(R.id.layout_title);
		ImageView leftIv = (ImageView) titleBarLayout
				.findViewById(R.id.left_btn);
		titleTv = (TextView) titleBarLayout.findViewById(R.id.tv_title);
		ImageView rightIv = (ImageView) titleBarLayout
				.findViewById(R.id.right_btn);
		messageTv = (TextView) titleBarLayout
				.findViewById(R.id.tv_right_message);
		rightLayout = (LinearLayout) titleBarLayout.findViewById(R.id.ll_right);
		leftIv.setOnClickListener(this);
		rightIv.setOnClickListener(this);
	}

	public List<Fragment> getFragments() {
		if (fragments != null) {
			return fragments;
		} else {
			fragments = new ArrayList<Fragment>();
			PerArticleDetailFragment perFragment = new PerArticleDetailFragment();
			perFragment.setArticle(article);
			fragments.add(perFragment);
			CommentFragment commentFragment = new CommentFragment();
			fragments.add(commentFragment);
			return fragments;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back icon: from the comments page it returns to the article, and only from the article
		// page does it finish.
		case R.id.left_btn:
			int currentItem = pager.getCurrentItem();
			if (currentItem == 0) {
				finish();
			} else {
				pager.setCurrentItem(0);
			}
			break;
		case R.id.right_btn:
			pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	public String getAid() {
		return aid;
	}
	
	/**
	 * A null or empty string clears the badge; otherwise the text is parsed as an int and printed
	 * back, so "007" shows "7" and a non-numeric string throws NumberFormatException.
	 */
	public void setRightMessageNum(String num) {
		if (num == null||"".equals(num)) {
			messageTv.setText("");
		} else {
			messageTv.setText(Integer.parseInt(num)+ "");
		}
	}

	public Article getArticle() {
		return article;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Like HotspotActivity, every touch goes to gestureDetector first, so a right
		// fling reaches MyGestureListener.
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
			// A fling counts as a right swipe only when the horizontal speed is positive and
			// larger than the vertical speed: velocityX 1200 with velocityY -300 qualifies, while
			// velocityX 200 with velocityY 900 does not.
			if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
				// 右滑
				System.out.println("右滑");
				int currentItem = pager.getCurrentItem();
				// On the comments page the fling is still reported as handled, but the activity
				// stays open.
				if (currentItem == 0) {
					finish();
				}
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
