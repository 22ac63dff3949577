/*
 * Tests the message and hot list, the liked list and the traced list, each opened from a
 * main-screen menu entry. Users log in by calling WorkerAccount directly and saving the returned
 * UserInfo, so unread counts can be read back from storage. The touch helpers build MotionEvents
 * that share the gesture's down time. Swipes idle the looper for a second so row animations settle
 * before translations are read. setUp clears the stub server and CurrentArticleAgent's statics
 * before each test.
 */
package com.alnetix.zhaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.activity.MainZYActivity;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.teach.SimpleTeachActivity;
import com.sb.framework.SB;
import com.sb.framework.utils.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/** Messages and hot articles, liked and traced lists, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
		CurrentArticleAgent.currentArticleId = "";
		// The zan count and FROM are statics too, so they are reset along with the id.
		CurrentArticleAgent.currentZanCount = 0;
		CurrentArticleAgent.FROM = -1;
	}

	private static void login(String phone, String pwd) {
		// A one-element flag set in the callback lets waitFor poll for the asynchronous answer.
		final boolean[] done = new boolean[1];
		// The password goes out as its MD5 digest, and save stores the user so later screens and
		// unread() see it.
		WorkerAccount.login("登录", phone, MD5Utils.digest(pwd), "0", "0", "", new BaseHttpCallback<UserInfo>(null) {
			@Override
			public void onSuccess(UserInfo u) {
				u.save();
				done[0] = true;
			}
		});
		TestSupport.waitFor(() -> done[0]);
	}

	/** Opens the main screen, taps a menu entry and opens the screen it starts. */
	private static Activity menu(int entry) {
		Activity main = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainZYActivity.class));
		// The empty loop drains intents the main screen started, so follow opens the menu entry's
		// screen.
		while (TestSupport.nextStarted() != null) {
		}
		main.findViewById(entry).performClick();
		return TestSupport.follow();
	}

	private static ListView rows(Activity a, int list, int count) {
		ListView lv = a.findViewById(list);
		// Ready once the adapter holds exactly count items and between one and count rows are laid
		// out, so rows from an earlier, larger adapter do not pass.
		TestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count && lv.getChildCount() > 0 && lv.getChildCount() <= count);
		return lv;
	}

	private static List<String> texts(Activity a) {
		List<String> out = new ArrayList<>();
		TestSupport.texts(a.getWindow().getDecorView(), out);
		return out;
	}

	private static int color(ListView lv, int row) {
		// row is a child index among the laid-out views, not an adapter position.
		return ((TextView) lv.getChildAt(row).findViewById(R.id.tv_content)).getCurrentTextColor();
	}

	private static String unread() {
		// A fresh UserInfo is loaded each call, so it shows what was last saved.
		UserInfo u = new UserInfo();
		u.load();
		return u.msg_unread_nums;
	}

	/**
	 * Down time of the current gesture. Every event up to the next ACTION_DOWN reuses it, as a
	 * gesture's events share one down time.
	 */
	private static long down;

	private static void touch(View v, int action, float x, float y, long time) {
		if (action == MotionEvent.ACTION_DOWN) {
			down = time;
		}
		MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// The event is recycled after dispatch to return it to the pool.
		e.recycle();
	}

	private static void tap(ListView lv, int row, float x) {
		// Taps 10px below the row's top, at x; near the right edge that is the back of a row.
		float y = lv.getChildAt(row).getTop() + 10;
		touch(lv, MotionEvent.ACTION_DOWN, x, y, SystemClock.uptimeMillis());
		touch(lv, MotionEvent.ACTION_UP, x, y, SystemClock.uptimeMillis());
	}

	private static void swipe(View v, float y, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, fromX, y, t);
		for (int i = 1; i <= 4; i++) {
			// Four moves at quarter steps 10ms apart, e.g. from w-10 to 10 each step covers
			// (w-20)/4; the finger lifts at t+50.
			touch(v, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y, t + 10 * i);
		}
		touch(v, MotionEvent.ACTION_UP, toX, y, t + 50);
		// A second of looper time lets the row finish moving.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static float front(ListView lv, int row) {
		return lv.getChildAt(row).findViewById(R.id.front).getTranslationX();
	}

	@Test
	public void messageTapLowersCountOpensCommentsAndStaysRead() {
		login("13800138000", "123456");
		Activity hot = menu(R.id.tv_menu_message);
		ListView lv = rows(hot, R.id.lv_list, 2);
		assertEquals("(2)", ((TextView) hot.findViewById(R.id.tv_message_num)).getText().toString());
		assertTrue(texts(hot).contains("原文：公交站台实时到站屏全部上线"));
		// An unread message shows in #333333.
		assertEquals(Color.parseColor("#333333"), color(lv, 0));

		// The tap lowers the saved unread count from 2 to 1 and opens article 26 on its comments.
		// The row then turns grey.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals("1", unread());
		Intent detail = TestSupport.nextStarted();
		assertEquals(DetailArticleActivity.class.getName(), detail.getComponent().getClassName());
		assertFalse(detail.getBooleanExtra("showArticele", true));
		assertEquals("26", ((Article) detail.getSerializableExtra("article")).getId());
		TestSupport.waitFor(() -> color(lv, 0) == Color.GRAY);
		assertEquals(Color.parseColor("#333333"), color(lv, 1));
		// Tapping a read message again does not lower the count.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals("1", unread());

		// the row stays grey when the list is drawn again, and the server keeps it read
		hot.findViewById(R.id.ll_right_layout).performClick();
		hot.findViewById(R.id.ll_left_layout).performClick();
		TestSupport.waitFor(() -> lv.getChildCount() == 2 && color(lv, 0) == Color.GRAY);
		ListView again = rows(menu(R.id.tv_menu_message), R.id.lv_list, 2);
		assertEquals(Color.GRAY, color(again, 0));
	}

	@Test
	public void deletedArticleSaysSoKeepsTheUnreadCountWhichStopsAtZero() {
		login("13800138000", "123456");
		StubServer.deleteArticle(26);
		Activity hot = menu(R.id.tv_menu_message);
		ListView lv = rows(hot, R.id.lv_list, 2);
		assertTrue(texts(hot).contains("原文已被删除"));
		// Three taps on a message whose article was deleted give the toast, start nothing and
		// leave the unread count at 2.
		for (int i = 0; i < 3; i++) {
			lv.performItemClick(lv.getChildAt(0), 0, 0);
		}
		assertEquals("对应文章已被删除，无法进入评论页!", ShadowToast.getTextOfLatestToast());
		assertNull(TestSupport.nextStarted());
		assertEquals("2", unread());
		UserInfo u = new UserInfo();
		u.load();
		// With the saved count set to 0, a tap on the other message must not take it below 0.
		u.msg_unread_nums = "0";
		u.save();
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		assertEquals("0", unread());
	}

	@Test
	public void noMessagesSwitchesToHotArticles() {
		login("13900139000", "654321");
		Activity hot = menu(R.id.tv_menu_message);
		// A user with no messages lands on the hot tab with 10 rows and a count of (0).
		rows(hot, R.id.lv_list, 10);
		assertTrue(hot.findViewById(R.id.ll_right_layout).isSelected());
		assertEquals("(0)", ((TextView) hot.findViewById(R.id.tv_message_num)).getText().toString());
	}

	@Test
	public void hotTabFollowsTheExtraOpensTheArticleAndClosesOnRightFling() {
		login("13800138000", "123456");
		Activity hot = menu(R.id.tv_menu_hot);
		ListView lv = rows(hot, R.id.lv_list, 10);
		assertTrue(hot.findViewById(R.id.ll_right_layout).isSelected());
		// The message count arrives later than the list, hence the wait.
		TestSupport.waitFor(() -> "(2)".equals(((TextView) hot.findViewById(R.id.tv_message_num)).getText().toString()));
		assertEquals("市教育局发布新学年校历", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		// A hot row opens its article on the page itself, unlike a message.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent detail = TestSupport.nextStarted();
		assertTrue(detail.getBooleanExtra("showArticele", false));
		assertEquals("27", ((Article) detail.getSerializableExtra("article")).getId());

		// Robolectric's pooled VelocityTracker can keep an earlier test's drag: hand both out and back cleared.
		VelocityTracker a = VelocityTracker.obtain(), b = VelocityTracker.obtain();
		a.recycle();
		b.recycle();
		// A right swipe across the decor view from x=20 to 300 closes the screen.
		swipe(hot.getWindow().getDecorView(), 300, 20, 300);
		assertTrue(hot.isFinishing());
	}

	@Test
	public void zanOnTheDetailShowsOnTheHotRow() {
		login("13800138000", "123456");
		Activity hot = menu(R.id.tv_menu_hot);
		ListView lv = rows(hot, R.id.lv_list, 10);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity detail = TestSupport.follow();
		TestSupport.waitFor(() -> "12".equals(((TextView) detail.findViewById(R.id.tv_right_message)).getText().toString()));
		detail.findViewById(R.id.ll_zan).performClick();
		// The hot list stays behind the detail and shows the new count once the zan is answered.
		TestSupport.waitFor(() -> "26".equals(((TextView) lv.findViewWithTag("27zan")).getText().toString()));
	}

	@Test
	public void likedListOpensRemovesByPositionAndEmpties() {
		final boolean[] done = new boolean[1];
		WorkerArticle.getHotArticles("热门", new BaseHttpCallback<List<Article>>(null) {
			@Override
			public void onSuccess(List<Article> t) {
				// Two hot articles are stored as liked; the tap below finds article 27, t.get(0),
				// in row 0.
				App.setArticle(t.get(1));
				App.setArticle(t.get(0));
				done[0] = true;
			}
		});
		TestSupport.waitFor(() -> done[0]);
		Activity zt = menu(R.id.tv_menu_zan);
		ListView lv = rows(zt, R.id.lv_list_zanned, 2);
		assertEquals("(2)", ((TextView) zt.findViewById(R.id.tv_zan_num)).getText().toString());
		tap(lv, 0, 20);
		assertEquals("27", ((Article) TestSupport.nextStarted().getSerializableExtra("article")).getId());

		// a back tap on a closed row is a front tap; opened, it removes that row only
		int w = lv.getWidth();
		// The tap lands on the back of a closed row: nothing is removed, and the screen it starts
		// is drained below.
		tap(lv, 1, w - 10);
		assertEquals(2, App.getArticleHaveZanList().size());
		TestSupport.nextStarted();
		// Opened by a swipe, the same tap removes row 1 only, leaving article 27 and a count of
		// (1).
		swipe(lv, lv.getChildAt(1).getTop() + 10, w - 10, 10);
		tap(lv, 1, w - 10);
		rows(zt, R.id.lv_list_zanned, 1);
		assertEquals("27", App.getArticleHaveZanList().get(0).getId());
		assertEquals("(1)", ((TextView) zt.findViewById(R.id.tv_zan_num)).getText().toString());

		// Removing the last row shows the empty image and hides the list.
		swipe(lv, 10, w - 10, 10);
		tap(lv, 0, w - 10);
		assertEquals("(0)", ((TextView) zt.findViewById(R.id.tv_zan_num)).getText().toString());
		assertEquals(View.VISIBLE, zt.findViewById(R.id.iv_empty_zan).getVisibility());
		assertEquals(View.INVISIBLE, lv.getVisibility());
	}

	@Test
	public void tracedListTeachesOnceAndStopsTracingOnTheServer() {
		login("13800138000", "123456");
		final boolean[] done = new boolean[1];
		WorkerArticle.traceArticle("跟踪", "27", new BaseHttpCallback<Boolean>(null) {
			@Override
			public void onSuccess(Boolean t) {
				done[0] = true;
			}
		});
		TestSupport.waitFor(() -> done[0]);
		Activity zt = menu(R.id.tv_menu_trace);
		// The first visit to the traced list starts a teaching screen, and the second visit starts
		// none.
		assertEquals(SimpleTeachActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		ListView lv = rows(zt, R.id.lv_list_hot, 2);
		assertEquals("(2)", ((TextView) zt.findViewById(R.id.tv_trace_num)).getText().toString());
		// The order of the two category texts is checked.
		assertTrue(texts(zt).indexOf("教育改革") < texts(zt).indexOf("城市交通"));

		swipe(lv, lv.getChildAt(1).getTop() + 10, lv.getWidth() - 10, 10);
		// The removal waits for the server, shown by the count dropping to (1); reopening confirms
		// the row is gone.
		tap(lv, 1, lv.getWidth() - 10);
		TestSupport.waitFor(() -> "(1)".equals(((TextView) zt.findViewById(R.id.tv_trace_num)).getText().toString()));

		Activity again = menu(R.id.tv_menu_trace);
		assertNull(TestSupport.nextStarted());
		ListView lv2 = rows(again, R.id.lv_list_hot, 1);
		assertFalse(texts(again).contains("城市交通"));
		swipe(lv2, 10, lv2.getWidth() - 10, 10);
		tap(lv2, 0, lv2.getWidth() - 10);
		TestSupport.waitFor(() -> again.findViewById(R.id.iv_empty_trace).getVisibility() == View.VISIBLE);
		assertEquals("(0)", ((TextView) again.findViewById(R.id.tv_trace_num)).getText().toString());
	}

	@Test
	public void swipeOpensToTheOffsetAndClosesAgain() {
		login("13800138000", "123456");
		Activity zt = menu(R.id.tv_menu_trace);
		ListView lv = rows(zt, R.id.lv_list_hot, 1);
		int w = lv.getWidth();
		// A 20px swipe is too short, so the front snaps back to 0.
		swipe(lv, 10, w - 10, w - 30);
		assertEquals(0f, front(lv, 0), 0.5f);
		// opened, the front keeps the offset the screen set: its width less 80dp
		swipe(lv, 10, w - 10, 10);
		// Fully opened, w + translation = screen width - 80dp. With the list as wide as the screen
		// and 80dp = 160px, the front sits at -160.
		assertEquals(SB.display.screenWidth - SB.display.dip2px(80), w + front(lv, 0), 0.5f);
		// Swiping right closes the row again.
		swipe(lv, 10, 10, w - 10);
		assertEquals(0f, front(lv, 0), 0.5f);
	}
}
