/*
 * Drives the app's start-up, guide pager and main article list under Robolectric against
 * StubServer, checking what each screen shows and which activity it asks to start next. Each test
 * starts and resets StubServer and clears the static current-article id first. Screens are then
 * opened through TestSupport's open, follow and nextStarted, and waitFor runs the main looper
 * until answers from other threads have landed. Private helpers read the screen back: ids walks
 * the list's items, rowOf finds a row by the tag on its comment counter, and pull feeds drag
 * gestures to trigger paging. Tests that need a logged-in menu call logIn before any main screen
 * is built.
 */
package com.alnetix.zhaoyang;

import static com.alnetix.zhaoyang.TestSupport.follow;
import static com.alnetix.zhaoyang.TestSupport.nextStarted;
import static com.alnetix.zhaoyang.TestSupport.open;
import static com.alnetix.zhaoyang.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.activity.GuideActivity;
import com.alnetix.zhaoyang.activity.HotspotActivity;
import com.alnetix.zhaoyang.activity.LoadActivity;
import com.alnetix.zhaoyang.activity.MainZYActivity;
import com.alnetix.zhaoyang.activity.SettingActivity;
import com.alnetix.zhaoyang.activity.ZanAndTraceActivity;
import com.alnetix.zhaoyang.activity.account.FastLoginActivity;
import com.alnetix.zhaoyang.activity.account.PersonalInfoActivity;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.neverdie.NeverDieService;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.service.UnreadMsgCount;
import com.alnetix.zhaoyang.util.UniversalImageLoaderUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sb.framework.utils.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/** The splash, the guide, the main list with its sliding menu, and the counts kept in step. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() {
		// The server is started before it is reset, so each test meets the same server data
		// whatever earlier tests changed.
		TestSupport.server();
		StubServer.reset();
		// currentArticleId is static and is checked after a cover tap, so it is blanked to keep
		// one test's article out of the next.
		CurrentArticleAgent.currentArticleId = "";
	}

	@Test
	public void startSetsUpTheAppAndLeavesTheSplashOnlyAfterTheFade() {
		App app = (App) RuntimeEnvironment.getApplication();
		assertEquals(NeverDieService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(UniversalImageLoaderUtil.getImageLoader().isInited());
		assertTrue(app.getDatabasePath(C.DB_NAME).exists());
		// Once this flag is stored, LoadActivity is expected to go on to MainZYActivity; on a
		// first run without it, StartTest shows the guide instead.
		ZYConfig.setFirstForGuidePage();
		assertTrue(app.getSharedPreferences("zyconfig.conf", 0).contains("firstForGuidePage"));

		// SystemClock here is Robolectric's looper clock, so the gap measured below is how far the
		// looper advanced before the next screen was requested, not wall time.
		long start = SystemClock.uptimeMillis();
		Activity load = open(new Intent(app, LoadActivity.class));
		assertEquals(MainZYActivity.class, follow().getClass());
		assertTrue(SystemClock.uptimeMillis() - start >= 3000); // the fade's time, on the looper's clock
		assertTrue(load.isFinishing());
	}

	@Test
	public void guideDotFollowsThePageAndTheLastPageOpensTheMainScreen() {
		GuideActivity guide = (GuideActivity) open(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePagers);
		assertEquals(3, pager.getAdapter().getCount());
		// dots gives one character per indicator, "1" for the checked one, so "100" means the
		// first of the three pages is marked.
		assertEquals("100", dots(guide));
		pager.setCurrentItem(1);
		assertEquals("010", dots(guide));
		pager.setCurrentItem(2);
		assertEquals("001", dots(guide));
		// The go button is tapped on the last page, and it both starts MainZYActivity and finishes
		// the guide.
		guide.findViewById(R.id.tv_go).performClick();
		assertEquals(MainZYActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void mainListShowsTheCategorysArticlesAndACoverOpensTheArticle() {
		MainZYActivity main = openMain();
		assertEquals("要闻", text(main, R.id.tv_cate_name));
		View row = rowOf(main, "27");
		assertEquals("市教育局发布新学年校历", text(row, R.id.tv_title));
		assertEquals("要闻", text(row, R.id.tv_desp));
		// The publish time is relative to now, so it is matched as minutes or hours ago rather
		// than as fixed text.
		assertTrue(text(row, R.id.tv_publish_time).matches("\\d+分钟前|\\d+小时前"));
		assertEquals("25", text(row, R.id.tv_zan_num));
		assertEquals("12", text(row, R.id.tv_message_num));
		ImageView cover = (ImageView) row.findViewById(R.id.iv_photo);
		// The cover bitmap arrives from the image loader on another thread, so the looper runs
		// until the ImageView holds a BitmapDrawable.
		waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);

		cover.performClick();
		Intent detail = nextStarted();
		assertEquals(DetailArticleActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("27", ((Article) detail.getSerializableExtra("article")).getId());
		// The tap records the article in CurrentArticleAgent, with the comment count 12 taken from
		// the same article the row shows.
		assertEquals("27", CurrentArticleAgent.currentArticleId);
		assertEquals(12, CurrentArticleAgent.currentCommentCount);

		// an article without counts opens with 0, as App.setArticle counts it
		CurrentArticleAgent.setCurrent(new Article("28", "新文章", "", "", "", null, "", "", "", ""));
		assertEquals(0, CurrentArticleAgent.currentCommentCount);
		assertEquals(0, CurrentArticleAgent.currentZanCount);
	}

	@Test
	public void pullUpPagesOnFromTheLastIdAndACategoryTapReplacesTheList() {
		MainZYActivity main = openMain();
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.lv_home);
		// The first page holds the ten newest ids of the first category, from 27 downwards.
		assertEquals("27 26 24 22 20 19 17 15 13 12", ids(main));
		pull(ptr, true);
		// Pulling up asks for the page after the last id, 12, and appends its six articles, giving
		// 16 in all.
		assertEquals("27 26 24 22 20 19 17 15 13 12 10 8 7 5 3 1", ids(main));
		pull(ptr, true); // an empty page leaves the list as it is
		assertEquals(16, ids(main).split(" ").length);
		pull(ptr, false); // pulling down starts again from the top
		assertEquals("27 26 24 22 20 19 17 15 13 12", ids(main));

		GridView grid = (GridView) main.findViewById(R.id.gv_menu_cate);
		// Position 2 is the third category in the menu order checked in the sliding-menu test, and
		// its articles replace the list instead of being appended.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		waitFor(() -> ids(main).equals("25 18 11 4"));
		assertEquals("体育", text(main, R.id.tv_cate_name));
		assertEquals("体育", text(rowOf(main, "25"), R.id.tv_desp));
	}

	@Test
	public void slidingMenuOffersLoginCategoriesAndTheOtherScreens() {
		MainZYActivity main = openMain();
		main.findViewById(R.id.tv_menu_btn).performClick();
		// The menu button slides the menu open; logged out, its login entry shows the login label
		// and starts FastLoginActivity.
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertEquals("登录", text(main, R.id.tv_menu_login));
		assertEquals(FastLoginActivity.class.getName(), clicked(main, R.id.ll_menu_login).getComponent().getClassName());

		GridView grid = (GridView) main.findViewById(R.id.gv_menu_cate);
		// The categories arrive from the server after the screen is shown, so the grid is polled
		// until its four cells exist.
		waitFor(() -> grid.getChildCount() == 4);
		List<String> names = new ArrayList<>();
		TestSupport.texts(grid, names);
		assertEquals("[要闻, 科技, 体育, 财经]", names.toString());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// Picking a category closes the menu, renames the header and reloads the list for that
		// category.
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertEquals("科技", text(main, R.id.tv_cate_name));
		waitFor(() -> ids(main).equals("21 16 9 2"));

		Intent i = clicked(main, R.id.tv_menu_message);
		assertEquals(HotspotActivity.class.getName(), i.getComponent().getClassName());
		// HotspotActivity serves both messages and hot articles, told apart by the
		// message_or_article extra; -1 as the default shows a missing extra.
		assertEquals(C.HOTSPOT_MESSAGE, i.getIntExtra("message_or_article", -1));
		assertEquals(C.HOTSPOT_ARTICLE, clicked(main, R.id.tv_menu_hot).getIntExtra("message_or_article", -1));
		i = clicked(main, R.id.tv_menu_zan);
		assertEquals(ZanAndTraceActivity.class.getName(), i.getComponent().getClassName());
		// ZanAndTraceActivity likewise takes the ZanOrTrace extra to choose between zans and
		// trace.
		assertEquals(C.ZAN, i.getIntExtra("ZanOrTrace", -1));
		assertEquals(C.TRACE, clicked(main, R.id.tv_menu_trace).getIntExtra("ZanOrTrace", -1));
		assertEquals(SettingActivity.class.getName(), clicked(main, R.id.tv_menu_setting).getComponent().getClassName());
	}

	@Test
	public void loggedInMenuEntryShowsTheUserAndUnreadAvatarAndOpensPersonalInfo() {
		logIn();
		// The controller is kept instead of using open, so the same activity can later be paused
		// and resumed.
		ActivityController<MainZYActivity> c = Robolectric.buildActivity(MainZYActivity.class).setup();
		MainZYActivity main = c.get();
		assertEquals("朝阳读者", text(main, R.id.tv_menu_login));
		// The logged-in user has unread messages, so the menu avatar is built from
		// UN_READ_MESSAGE_ID rather than icon_person.
		assertEquals(C.UN_READ_MESSAGE_ID, avatar(main));
		assertEquals(PersonalInfoActivity.class.getName(), clicked(main, R.id.ll_menu_login).getComponent().getClassName());

		UnreadMsgCount.minus(); // both messages read on the messages screen
		UnreadMsgCount.minus();
		// Two minus calls bring the unread count to zero; the avatar is checked only after a pause
		// and resume cycle.
		c.pause().resume();
		assertEquals(R.drawable.icon_person, avatar(main));
	}

	@Test
	public void aZanOnTheArticleShowsOnTheMainListRow() {
		logIn();
		MainZYActivity main = openMain();
		View row = rowOf(main, "27");
		row.findViewById(R.id.iv_photo).performClick();
		// The detail screen is opened from the intent the cover tap sent, carrying article 27.
		Activity detail = open(nextStarted());
		detail.findViewById(R.id.ll_zan).performClick();
		// The zan goes to the server, and the row's counter moves from 25 to 26 only after the
		// answer, so the looper is run until it does.
		waitFor(() -> "26".equals(text(rowOf(main, "27"), R.id.tv_zan_num)));
		// Index 0 is article 27, the newest, and its stored count is updated too, so a rebound row
		// keeps 26.
		assertEquals("26", App.getArticleList().get(0).getZan_nums()); // kept for the row's next binding

		// The counter is found through the tag id plus "comment", the same tag rowOf relies on.
		CurrentArticleAgent.changeCommentCountOnUI("27", 13);
		assertEquals("13", text(rowOf(main, "27"), R.id.tv_message_num));
	}

	// ---- helpers

	private static MainZYActivity openMain() {
		MainZYActivity main = (MainZYActivity) open(new Intent(RuntimeEnvironment.getApplication(), MainZYActivity.class));
		// Opening returns before the first page arrives, so the main screen is handed back only
		// once the list holds articles.
		waitFor(() -> !ids(main).isEmpty());
		return main;
	}

	private static void logIn() {
		// BaseHttpCallback is given null, and onSuccess stores the user with its phone so later
		// screens find a logged-in UserInfo.
		WorkerAccount.login("登录", "13800138000", MD5Utils.digest("123456"), "0", "0", "", new BaseHttpCallback<UserInfo>(null) {
			@Override
			public void onSuccess(UserInfo user) {
				user.userphone = "13800138000";
				user.save();
			}
		});
		// A fresh UserInfo loads the stored values in its instance initializer, and the loop ends
		// once that stored user counts as logged in.
		waitFor(() -> new UserInfo() {{ load(); }}.isLogin());
	}

	/** The ids of the articles the main list holds, in order. */
	private static String ids(MainZYActivity main) {
		// getRefreshableView is the inner ListView; its items other than Article are skipped.
		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.lv_home)).getRefreshableView();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++) {
			if (lv.getItemAtPosition(i) instanceof Article) {
				// Ids are joined with single spaces and no leading space, e.g. "27 26 24".
				b.append(b.length() == 0 ? "" : " ").append(((Article) lv.getItemAtPosition(i)).getId());
			}
		}
		return b.toString();
	}

	/** The shown row of an article, found by the tag its comment counter carries. */
	private static View rowOf(MainZYActivity main, String id) {
		// Only a row that is laid out carries its tagged counter, so the article must be on
		// screen; the climb stops at the child of the ListView, which is the whole row.
		View row = main.findViewById(R.id.lv_home).findViewWithTag(id + "comment");
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Returns the intent the click started, or null when it started none.
	 */
	private static Intent clicked(Activity a, int id) {
		a.findViewById(id).performClick();
		return nextStarted();
	}

	private static int avatar(Activity a) {
		// Robolectric's shadow reports which drawable resource the avatar's image was created
		// from.
		return shadowOf(((ImageView) a.findViewById(R.id.iv_menu_avatar)).getDrawable()).getCreatedFromResId();
	}

	private static String dots(Activity a) {
		ViewGroup points = (ViewGroup) a.findViewById(R.id.viewPoints);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < points.getChildCount(); i++) {
			int res = shadowOf(((ImageView) points.getChildAt(i)).getDrawable()).getCreatedFromResId();
			b.append(res == R.drawable.point_checked ? "1" : "0");
		}
		return b.toString();
	}

	private static void idleFor(long ms) {
		// Advances the main looper's clock by ms, running every task that falls due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Drags the list as a finger does (up: towards the top, to load more) until it starts refreshing, then waits for the answer. */
	private static void pull(PullToRefreshListView ptr, boolean up) {
		// An upward pull moves the finger from 20 px above the bottom to 20 px below the top at
		// mid-width; a downward pull does the reverse.
		int x = ptr.getWidth() / 2, from = up ? ptr.getHeight() - 20 : 20, to = up ? 20 : ptr.getHeight() - 20;
		// A drag does not always start a refresh, so it is repeated up to 30 times until one does.
		for (int k = 0; k < 30 && !ptr.isRefreshing(); k++) {
			long t = SystemClock.uptimeMillis();
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
			for (int i = 1; i <= 20; i++) {
				idleFor(20);
				// Twenty moves, 20 ms of looper time apart, interpolate the finger; with a height
				// of 800 pulling up, step 10 is at 780 + (20 - 780) * 10 / 20 = 400.
				ptr.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 20, 0));
			}
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
			if (!ptr.isRefreshing()) {
				// Between attempts that did not start a refresh, the looper gets 100 ms before the
				// next drag.
				idleFor(100);
			}
		}
		// Fails if 30 drags never started a refresh; otherwise the wait below lasts until the
		// server has answered and the refresh has ended.
		assertTrue(ptr.isRefreshing());
		waitFor(() -> !ptr.isRefreshing());
	}
}
