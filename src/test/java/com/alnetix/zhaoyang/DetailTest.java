/*
 * Drives the article detail screen under Robolectric against the stub server. It reaches the
 * screen either by tapping an article's cover on the main list or through UIMgmr, then checks the
 * page, hot comments, zan, trace, share, comment writing and the paged comment list. Helpers find
 * views by the tags the adapters set (an id plus "comment", "zan", "tv" or "iv"). They wait on
 * asynchronous answers with TestSupport.waitFor and idle the main looper where work is posted.
 * Tests that need a user call login before opening the detail, and setUp clears shared static
 * state first.
 */
package com.alnetix.zhaoyang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.activity.MainZYActivity;
import com.alnetix.zhaoyang.activity.account.*;
import com.alnetix.zhaoyang.bean.*;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.*;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import stub.server.StubServer;

/** Article detail, opened from the main list: page, hot comments, zan, trace, share, comments, teaching pictures. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	/**
	 * Set by home, which detail and comments both call; tests read the main list's row counters
	 * from it after acting on the detail, so it is only valid once one of those has run.
	 */
	Activity main;

	@Before
	public void setUp() {
		TestSupport.server();
		// Stub data and the static current-article id and cached article list are cleared here
		// because static fields keep their values from an earlier test.
		StubServer.reset();
		CurrentArticleAgent.currentArticleId = "";
		App.articleList = null;
	}

	void login() {
		// Signs in through the login screen itself; waiting for isFinishing means the stub
		// accepted the credentials and the screen closed.
		Activity a = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) a.findViewById(R.id.et_phone)).setText("13800138000");
		((EditText) a.findViewById(R.id.et_pwd)).setText("123456");
		a.findViewById(R.id.tv_login).performClick();
		TestSupport.waitFor(a::isFinishing);
	}

	/** Opens the main list and waits for the row counter with that tag. */
	TextView home(String tag) {
		while (TestSupport.nextStarted() != null) ;
		// The loop above drains intents already started, so a later nextStarted or follow sees
		// only what this main screen or a tap on it starts.
		main = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainZYActivity.class));
		// A one-element array lets the lambda hand back the view it found, since a lambda can only
		// capture effectively final locals.
		View[] v = new View[1];
		// Polls until the list has bound a row carrying the tag, e.g. "27comment" for article 27's
		// comment counter, which also means the list data has arrived.
		TestSupport.waitFor(() -> (v[0] = main.findViewById(R.id.lv_home).findViewWithTag(tag)) != null);
		return (TextView) v[0];
	}

	/** Taps the article's cover in the main list. */
	Activity detail(String id) {
		// The counter found by tag sits inside the row, so the loop below climbs parents until it
		// reaches a view that contains the cover image iv_photo.
		View v = home(id + "comment");
		while (v.findViewById(R.id.iv_photo) == null) v = (View) v.getParent();
		v.findViewById(R.id.iv_photo).performClick();
		return loaded(TestSupport.follow());
	}

	/** Opens it on its comments, as UIMgmr is asked to (from the messages). */
	Activity comments(String id) {
		// Waiting for the "27comment" counter ensures App.getArticleList is filled; the false flag
		// opens the detail on its comments page, which the comments test checks from the title.
		home("27comment");
		for (Article a : App.getArticleList()) if (a.getId().equals(id)) UIMgmr.toArticleDetail(main, a, false);
		return loaded(TestSupport.follow());
	}

	static Activity loaded(Activity d) {
		// Ready once the right-hand count is non-empty and tv_comment_num wraps the same number,
		// e.g. "12" and "共12条", so both counters come from the same answer.
		TestSupport.waitFor(() -> text(d, R.id.tv_right_message).length() > 0 && text(d, R.id.tv_comment_num).equals("共" + text(d, R.id.tv_right_message) + "条"));
		return d;
	}

	/** The web view's client hears the page end, as the page engine would tell it. */
	static ListView pageDone(Activity d) {
		WebView wv = d.findViewById(R.id.wv_webView);
		ListView hot = d.findViewById(R.id.lv_comment_hot);
		// The hot list's adapter must exist before the page-finished call, or the call has nothing
		// to show.
		TestSupport.waitFor(() -> hot.getAdapter() != null);
		// Robolectric's WebView does not load pages, so nothing else would call onPageFinished; it
		// is called by hand with the URL the screen loaded, and idle then runs the work it posts.
		shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
		idle();
		return hot;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		// String.valueOf turns a missing toast into the text "null", so equals calls inside
		// waitFor do not throw.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View root, String tag) {
		return ((TextView) root.findViewWithTag(tag)).getText().toString();
	}

	static EditText input() {
		// Looked up again on each call, so it always follows the newest dialog.
		return ShadowDialog.getLatestDialog().findViewById(R.id.et_comment_content);
	}

	static void send(String s) {
		// Toasts are cleared so a later wait sees only this send's answer. append keeps any
		// prefilled reply prefix, so send("") on a reply submits the prefix alone.
		ShadowToast.reset();
		input().append(s);
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok).performClick();
	}

	static ListView list(Activity d) {
		return ((PullToRefreshListView) d.findViewById(R.id.lv_listView)).getRefreshableView();
	}

	static int rows(ListView lv) {
		// Counts comments only, e.g. getCount 12 with one header and one footer gives 10.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static ArticleCommentInfo item(ListView lv, int i) {
		// Offsets by the header count so index 0 is the first comment.
		return (ArticleCommentInfo) lv.getItemAtPosition(lv.getHeaderViewsCount() + i);
	}

	static View row(View list, String commentId) {
		// Starts at the comment's zan count text (tag id+"tv") and climbs until a view carries a
		// tag under R.drawable.logo57, which marks the row root. It throws if the comment's row is
		// not currently bound.
		View v = list.findViewWithTag(commentId + "tv");
		while (v.getTag(R.drawable.logo57) == null) v = (View) v.getParent();
		return v;
	}

	/** Long-presses the comment's row and taps that entry of the popup. */
	static void popup(ListView lv, String commentId, int entry) {
		View r = row(lv, commentId);
		// The long-click listener is called directly with the row's real position, and the next
		// line clicks the entry in the latest popup window Robolectric recorded.
		lv.getOnItemLongClickListener().onItemLongClick(lv, r, lv.getPositionForView(r), 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
	}

	/** Scrolls to the end (dy > 0) or the top. */
	static void scroll(ListView lv, int dy) {
		// At most 50 steps, each followed by idle so the list lays out and binds new rows. It
		// stops when the last item is visible (dy > 0) or the first is (dy < 0), and the cap keeps
		// the loop finite if the list cannot move.
		for (int i = 0; i < 50 && (dy > 0 ? lv.getLastVisiblePosition() < lv.getCount() - 1 : lv.getFirstVisiblePosition() > 0); i++) {
			lv.scrollListBy(dy);
			idle();
		}
	}

	/** A finger drags the comment list up from its end. */
	static void pullUp(Activity d) {
		PullToRefreshListView p = d.findViewById(R.id.lv_listView);
		// The pull-up only starts from the list's end, so the list is scrolled there first.
		scroll(p.getRefreshableView(), 300);
		long t = SystemClock.uptimeMillis();
		float x = p.getWidth() / 2f, y = p.getHeight() - 10;
		// The finger goes down 10px above the bottom edge and moves up ten times by 60px, 1ms
		// apart. It is lifted 600px higher at t+20, and every event shares down time t.
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) p.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y - 600, 0));
	}

	/** A finger flings right across the screen. */
	static void fling(Activity d) {
		VelocityTracker a = VelocityTracker.obtain(), b = VelocityTracker.obtain(); // the pool may hold another test's drag
		a.recycle();
		b.recycle();
		// Sent to the decor view so the activity's own gesture handling sees it. The finger moves
		// from x=20 by 70px every 10ms and lifts at x=300 after 50ms, which is 280px in 0.05s,
		// about 5600px/s rightwards.
		View v = d.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
		for (int i = 1; i <= 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 20 + 70 * i, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 300, 0));
		idle();
	}

	static void loginAsked() {
		// nextStarted returns null when nothing was started, so the call chain fails the test
		// unless the fast login screen was asked for.
		assertEquals(FastLoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}

	@Test
	public void detailShowsPageThenHotCommentsAndCountAndSteps() {
		Activity d = detail("27");
		// The stub's article 27 starts with 12 comments.
		assertEquals("12", text(d, R.id.tv_right_message));
		assertEquals("http://api.example/page/27.html", shadowOf((WebView) d.findViewById(R.id.wv_webView)).getLastLoadedUrl());
		// The hot comments stay hidden until the page reports it has finished.
		assertEquals(View.GONE, d.findViewById(R.id.lv_comment_hot).getVisibility());
		List<String> hot = new ArrayList<>();
		TestSupport.texts(pageDone(d), hot);
		// texts collects the texts in view order, and index 2 is checked as a hot comment's
		// content.
		assertEquals("寒假比去年长了几天，挺好。", hot.get(2));
		android.support.v4.view.ViewPager pager = d.findViewById(R.id.vp_pager);
		// right_btn moves to the comments page. The first left tap only goes back to the article
		// page; the second closes the screen.
		d.findViewById(R.id.right_btn).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("评论列表", text(d, R.id.tv_title));
		d.findViewById(R.id.left_btn).performClick();
		assertEquals("新闻详情", text(d, R.id.tv_title));
		assertFalse(d.isFinishing());
		d.findViewById(R.id.left_btn).performClick();
		assertTrue(d.isFinishing());

		// a right fling leaves from the article page only
		Activity e = detail("26");
		// On the comments page the fling must not close the screen.
		e.findViewById(R.id.right_btn).performClick();
		fling(e);
		assertFalse(e.isFinishing());
		((android.support.v4.view.ViewPager) e.findViewById(R.id.vp_pager)).setCurrentItem(0);
		// Back on the article page, the same fling closes it.
		fling(e);
		assertTrue(e.isFinishing());
	}

	@Test
	public void teachingPicturesShowOnTheFirstDetailOnly() {
		// The first detail starts two teaching screens; each is opened in turn, shows one picture
		// and closes on a tap.
		detail("27");
		Set<Integer> pics = new HashSet<>();
		for (int i = 0; i < 2; i++) {
			Activity t = TestSupport.open(TestSupport.nextStarted());
			ImageView iv = t.findViewById(R.id.iv_simple_teach);
			pics.add(shadowOf(iv.getDrawable()).getCreatedFromResId());
			iv.performClick();
			assertTrue(t.isFinishing());
		}
		// A set is compared, so the two pictures may come in either order.
		assertEquals(new HashSet<>(Arrays.asList(R.drawable.teach_detail, R.drawable.teach_comment)), pics);
		// A second detail starts no teaching screen.
		detail("27");
		assertNull(TestSupport.nextStarted());
	}

	@Test
	public void zanLikesOnServerStoresItRaisesCountsAndSecondTapRemovesIt() {
		login();
		Activity d = detail("27");
		// The tap is confirmed by a toast and raises the count to 26, both on the main list's row
		// and in the stored liked list.
		d.findViewById(R.id.ll_zan).performClick();
		TestSupport.waitFor(() -> toast().equals("收藏成功"));
		assertEquals("26", text(main.findViewById(R.id.lv_home), "27zan"));
		assertEquals("26", App.getArticleHaveZanList().get(0).getZan_nums());
		ImageView iv = d.findViewById(R.id.iv_zan);
		assertEquals(R.drawable.detail_article_zan_pressed, shadowOf(iv.getDrawable()).getCreatedFromResId());
		// The second tap clears the local like and the icon. A freshly opened main list still
		// shows 26.
		d.findViewById(R.id.ll_zan).performClick();
		assertFalse(App.isZannedByMe("27"));
		assertEquals(R.drawable.detail_article_zan, shadowOf(iv.getDrawable()).getCreatedFromResId());
		assertEquals("26", home("27zan").getText().toString());

		// the stored favourites are told apart by whole ids
		ZYConfig.addFav("12");
		ZYConfig.addFav("1");
		// With "12" and "1" stored, "2" must not match as part of "12", and deleting "1" must
		// leave "12".
		assertFalse(ZYConfig.isFav("2"));
		ZYConfig.deleteFav("1");
		assertFalse(ZYConfig.isFav("1"));
		assertTrue(ZYConfig.isFav("12"));
	}

	@Test
	public void traceFollowsAndStopsOnServerAndShowsIsFollowed() {
		login();
		Activity d = detail("27");
		assertFalse(d.findViewById(R.id.iv_trace).isSelected());
		d.findViewById(R.id.ll_trace).performClick();
		TestSupport.waitFor(d.findViewById(R.id.iv_trace)::isSelected);
		// A newly opened detail shows the trace as well, so the state comes from the server.
		assertTrue(detail("27").findViewById(R.id.iv_trace).isSelected());
		// Article 26 is already traced in the stub's data when the test starts.
		d = detail("26");
		View iv = d.findViewById(R.id.iv_trace);
		assertTrue(iv.isSelected());
		d.findViewById(R.id.ll_trace).performClick();
		TestSupport.waitFor(() -> !iv.isSelected());
		assertEquals("成功取消跟踪！", toast());
		assertFalse(detail("26").findViewById(R.id.iv_trace).isSelected());
	}

	@Test
	public void loggedOutZanTraceAndCommentsAskForLogin() {
		Activity d = detail("26");
		assertFalse(d.findViewById(R.id.iv_trace).isSelected());
		// pageDone is needed so the hot rows exist to be tapped.
		ListView hot = pageDone(d);
		while (TestSupport.nextStarted() != null) ;
		// Each of zan, trace and comment asks for the fast login screen instead of acting.
		for (int id : new int[] { R.id.ll_zan, R.id.ll_trace, R.id.ll_comment }) {
			d.findViewById(id).performClick();
			loginAsked();
		}
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		loginAsked();
		d.findViewById(R.id.right_btn).performClick();
		ListView lv = list(d);
		// A tap on a row of the comments page, and then on the new-comment field, asks for login
		// too.
		lv.performItemClick(row(lv, "15"), 1, 0);
		loginAsked();
		d.findViewById(R.id.et_comment_new).performClick();
		loginAsked();
	}

	@Test
	public void shareOffersTheEntriesAndSharesOnlyWithTheClientInstalled() {
		Activity d = detail("27");
		d.findViewById(R.id.ll_share).performClick();
		ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("[微信好友, 微信朋友圈, 微博]", Arrays.toString(panel.getItems()));
		// With no client installed, both WeChat and Weibo give a toast and no share is shown.
		panel.clickOnItem(0);
		assertEquals("微信客户端不存在，请先安装微信客户端", toast());
		panel.clickOnItem(2);
		assertEquals("微博客户端不存在，请先安装微博客户端", toast());
		assertNull(OnekeyShare.lastShown.getPlatform());
		// Installing package infos for the two client packages through ShadowPackageManager makes
		// the same entries share, with the article's title and page URL.
		for (String client : new String[] { "com.tencent.mm", "com.sina.weibo" }) {
			PackageInfo p = new PackageInfo();
			p.packageName = client;
			shadowOf(d.getPackageManager()).installPackage(p);
		}
		panel.clickOnItem(0);
		assertEquals(Wechat.NAME, OnekeyShare.lastShown.getPlatform());
		assertEquals("市教育局发布新学年校历", OnekeyShare.lastShown.getTitle());
		assertEquals("http://api.example/page/27.html", OnekeyShare.lastShown.getUrl());
		panel.clickOnItem(2);
		assertEquals(SinaWeibo.NAME, OnekeyShare.lastShown.getPlatform());
	}

	@Test
	public void commentFromDetailLimitsRefusesEmptyRepliesAndRaisesCounts() {
		login();
		Activity d = detail("27");
		ListView hot = pageDone(d);
		d.findViewById(R.id.ll_comment).performClick();
		// new char[301] holds 301 '\0' chars, so the replace gives 301 copies. The field keeps 300
		// and the counter shows 300/300.
		input().setText(new String(new char[301]).replace('\0', '字'));
		assertEquals(300, input().length());
		assertEquals("300/300", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_charLen)).getText().toString());
		input().setText("");
		// A lone space counts as empty.
		send(" ");
		assertEquals("评论内容不能为空!", toast());
		// A tap on a hot comment prefills a reply prefix, and sending that prefix alone is refused
		// as well.
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		assertEquals("@小明:", input().getText().toString());
		send("");
		assertEquals("评论内容不能为空!", toast());
		send("说得对");
		TestSupport.waitFor(() -> toast().equals("提交评论成功"));
		// A sent comment raises both detail counters and the main list's row from 12 to 13.
		assertEquals("13", text(d, R.id.tv_right_message));
		assertEquals("共13条", text(d, R.id.tv_comment_num));
		assertEquals("13", text(main.findViewById(R.id.lv_home), "27comment"));
		d.findViewById(R.id.right_btn).performClick();
		// The new comment appears first on the comments page, carrying the replied-to user.
		TestSupport.waitFor(() -> item(list(d), 0).getContent().equals("说得对"));
		assertEquals("小明", item(list(d), 0).getReply().getNickname());
	}

	@Test
	public void commentsPageListsPagesRepliesWritesZansAndDeletes() {
		login();
		Activity d = comments("27");
		assertEquals("评论列表", text(d, R.id.tv_title));
		ListView lv = list(d);
		// The first page holds 10 comments, and pulling up loads the rest, 12 in all, with comment
		// "1" last.
		assertEquals(10, rows(lv));
		pullUp(d);
		TestSupport.waitFor(() -> rows(lv) == 12);
		assertEquals("1", item(lv, 11).getId());
		// Scrolling down ensures row "1" is bound before row() looks for it.
		scroll(lv, 300);
		View r = row(lv, "1");
		lv.performItemClick(r, lv.getPositionForView(r), 0);
		assertEquals("@小明:", input().getText().toString());
		send("同意");
		TestSupport.waitFor(() -> rows(lv) == 13);
		// Scrolling back up binds the top row; its third text shows the reply to the comment.
		scroll(lv, -300);
		List<String> t = new ArrayList<>();
		TestSupport.texts(row(lv, item(lv, 0).getId()), t);
		assertEquals("回复小明:同意", t.get(2));
		d.findViewById(R.id.et_comment_new).performClick();
		send("我也来说");
		TestSupport.waitFor(() -> rows(lv) == 14);
		assertEquals("共14条", text(d, R.id.tv_comment_num));
		assertEquals("14", text(d, R.id.tv_right_message));
		String id = item(lv, 0).getId();
		idle();
		popup(lv, id, R.id.tv_zan);
		// The toast left by the last send must change first; the zan then answers "OK", raises the
		// count to 1 and stores the like.
		TestSupport.waitFor(() -> !toast().equals("评论回复成功！"));
		assertEquals("OK", toast());
		assertEquals("1", text(lv, id + "tv"));
		assertTrue(ZYConfig.isZannedComment(id));
		popup(lv, id, R.id.tv_delete);
		// After a delete, the list shows a first page of 10 again, and the total falls from 14 to
		// 13.
		TestSupport.waitFor(() -> toast().equals("删除成功") && rows(lv) == 10);
		assertEquals("共13条", text(d, R.id.tv_comment_num));
		assertEquals("同意", item(lv, 0).getContent());
		t.clear();
		TestSupport.texts(row(lv, item(lv, 0).getId()), t);
		assertEquals("回复小明:同意", t.get(2));
	}

	@Test
	public void aReloadAfterAFailedNextPageShowsTheFirstPageOnce() {
		login();
		Activity d = comments("27");
		ListView lv = list(d);
		d.findViewById(R.id.et_comment_new).performClick();
		send("我也来说");
		// 11 rows are the 10 of the first page plus the new comment.
		TestSupport.waitFor(() -> rows(lv) == 11);
		// The pull-up inside this block fails, and the wait is for the connection-problem toast.
		TestSupport.unreachable(() -> {
			pullUp(d);
			TestSupport.waitFor(() -> toast().equals("服务器连接有问题！"));
		});
		scroll(lv, -300);
		popup(lv, item(lv, 0).getId(), R.id.tv_delete);
		// The wait ends once the row count leaves 11; the first page must then appear exactly
		// once, as 10 rows.
		TestSupport.waitFor(() -> toast().equals("删除成功") && rows(lv) != 11);
		assertEquals(10, rows(lv));
	}

	@Test
	public void commentsPageShowsTheEmptyImageWithNoCommentsAndAfterDeletingTheLast() {
		login();
		// Article 24 has no comments, so the empty image shows and the list is hidden.
		Activity d = comments("24");
		View empty = d.findViewById(R.id.iv_empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.INVISIBLE, d.findViewById(R.id.listview).getVisibility());
		d.findViewById(R.id.et_comment_new).performClick();
		send("沙发");
		ListView lv = list(d);
		TestSupport.waitFor(() -> rows(lv) == 1);
		assertEquals(View.INVISIBLE, empty.getVisibility());
		idle();
		// Deleting the only comment brings the empty image back with a total of 0, and a new
		// comment hides it again.
		popup(lv, item(lv, 0).getId(), R.id.tv_delete);
		TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("共0条", text(d, R.id.tv_comment_num));
		d.findViewById(R.id.et_comment_new).performClick();
		send("再来");
		TestSupport.waitFor(() -> rows(lv) == 1 && empty.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void commentRowZansEachCommentOnceAndUpdatesTheHotRow() {
		login();
		Activity d = comments("27");
		ListView lv = list(d), hot = pageDone(d);
		// A zan on the comments page raises comment 12 from 0 to 1.
		row(lv, "12").findViewById(R.id.iv_zan).performClick();
		TestSupport.waitFor(() -> text(lv, "12tv").equals("1"));
		hot.findViewWithTag("1iv").performClick();
		TestSupport.waitFor(() -> text(hot, "1tv").equals("7"));
		// A second zan on hot comment "1" is checked below: its count stays 7.
		hot.findViewWithTag("1iv").performClick();
		// Scrolling binds row "3", whose zan on the comments page also updates its hot row to 5.
		scroll(lv, 300);
		row(lv, "3").findViewById(R.id.iv_zan).performClick();
		TestSupport.waitFor(() -> text(hot, "3tv").equals("5"));
		// A freshly opened detail shows 7 and 5, so both zans reached the server.
		ListView again = pageDone(detail("27"));
		assertEquals("7", item(again, 0).getZan_nums());
		assertEquals("5", item(again, 1).getZan_nums());
	}
}
