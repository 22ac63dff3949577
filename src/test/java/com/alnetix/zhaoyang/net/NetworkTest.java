/*
 * Calls the app's Worker request methods against StubServer and records every callback through
 * Got, so each test can check both the parsed result and the order of callbacks. The cases cover
 * login and the sid carried afterwards, paging a category, zanning a comment, registering with a
 * sent code, errors from the server, an unreachable server and no network. A request reports
 * onStart and then one ending callback, except offline, which arrives alone; Got.await runs the
 * main looper until one of these patterns is seen. Some calls go through BaseHttpCallback with
 * null to check the toast it shows, and one hands a raw body straight to ZYHttpCallback.
 */
package com.alnetix.zhaoyang.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alnetix.zhaoyang.TestSupport;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.ArticleCommentInfo;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.utils.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * The app's network path as App joins it: Worker* → ZYHttp → SBRequest → HttpWorkerUseVolley → the server
 * stand-in → ZYHttpCallback → JsonUtil → the HttpCallback, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	/** What the callback was handed, and in which order. */
	static class Got<T> implements HttpCallback<T> {
		/**
		 * Callback names in arrival order, e.g. start then success.
		 */
		final List<String> calls = new ArrayList<>();
		/**
		 * Set only by onSuccess, so it stays null after any failure; why holds the message from
		 * onFail or onConnectWrong.
		 */
		T result;
		String why;

		public void onStart() { calls.add("start"); }
		public void onOffline() { calls.add("offline"); }
		public void onFail(String s) { calls.add("fail"); why = s; }
		public void onSuccess(T o) { calls.add("success"); result = o; }
		public void onConnectWrong(String s) { calls.add("connectWrong"); why = s; }

		/** Waits for the answer; returns the result of onSuccess (null otherwise). */
		T await() {
			// More than one entry means onStart plus an ending callback; offline ends the wait on
			// its own because it comes without onStart.
			TestSupport.waitFor(() -> calls.size() > 1 || calls.contains("offline"));
			return result;
		}
	}

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
	}

	private static UserInfo login(String phone, String pwd) {
		Got<UserInfo> got = new Got<>();
		// The password is sent as its MD5Utils digest.
		WorkerAccount.login("登录", phone, MD5Utils.digest(pwd), "0", "0", "", got);
		return got.await();
	}

	@Test
	public void beanCallAfterLoginCarriesTheSid() {
		Got<UserInfo> before = new Got<>();
		WorkerAccount.getUserStatus("状态", before);
		assertNull(before.await());
		// Before login the server refuses the status call, and its message reaches onFail.
		assertEquals("请先登录", before.why);

		UserInfo user = login("13800138000", "123456");
		assertEquals("朝阳读者", user.nickname);
		assertEquals("2", user.msg_unread_nums);
		assertTrue(user.sid.length() > 0);
		user.save(); // as LoginActivity does: ZYHttp reads the stored sid

		Got<UserInfo> status = new Got<>();
		WorkerAccount.getUserStatus("状态", status);
		UserInfo known = status.await();
		// The exact sequence shows that the call succeeded and nothing else was reported.
		assertEquals(List.of("start", "success"), status.calls);
		assertEquals("1", known.id);
		assertEquals("朝阳读者", known.nickname);
		assertEquals(user.sid, known.sid);
	}

	@Test
	public void listCallPagesACategoryNewestFirst() {
		Got<List<Article>> first = new Got<>();
		WorkerArticle.queryNews("第一页", "0", "up", "1", "0", "10", first);
		List<Article> page1 = first.await();
		assertEquals(10, page1.size());
		// Articles come newest first, so the first page starts at id 27.
		assertEquals("27", page1.get(0).getId());

		Got<List<Article>> next = new Got<>();
		// The next page is asked for from the last id of page one, where the first call passed
		// "0".
		WorkerArticle.queryNews("下一页", page1.get(9).getId(), "up", "1", "0", "10", next);
		List<Article> page2 = next.await();
		// Only six articles are left after page one, 16 in all.
		assertEquals(6, page2.size());

		List<Article> all = new ArrayList<>(page1);
		all.addAll(page2);
		for (int i = 0; i < all.size(); i++) {
			assertEquals("1", all.get(i).cate_id);
			assertEquals("要闻", all.get(i).cate_name);
			if (i > 0) {
				// Ids fall strictly across both pages, so page two holds no repeat of page one.
				assertTrue(Integer.parseInt(all.get(i).getId()) < Integer.parseInt(all.get(i - 1).getId()));
			}
		}
	}

	@Test
	public void booleanCallZansACommentWithoutLogin() {
		Got<Boolean> zan = new Got<>();
		WorkerComment.zanComment("赞评论", "1", zan);
		// The zan succeeds without a stored login.
		assertEquals(Boolean.TRUE, zan.await());

		Got<List<ArticleCommentInfo>> hot = new Got<>();
		WorkerArticle.getHotCommentList("热门评论", "27", hot);
		ArticleCommentInfo top = hot.await().get(0);
		assertEquals("1", top.getId());
		assertEquals("7", top.getZan_nums());
		assertEquals("小明", top.getAuthor().getNickname());
	}

	@Test
	public void stringCallSendsACodeThatRegisters() {
		Got<String> code = new Got<>();
		// StubServer's answer to a code request contains the phone number.
		WorkerAccount.getCode("获取验证码", "13600136000", code);
		assertTrue(code.await().contains("13600136000"));

		Got<UserInfo> wrong = new Got<>();
		WorkerAccount.register("注册", "13600136000", "abc123", "新读者", "0000", wrong);
		// A wrong code fails with the server's message and no result.
		assertNull(wrong.await());
		assertEquals("验证码错误", wrong.why);

		Got<UserInfo> reg = new Got<>();
		// lastCode reads the code StubServer issued for that phone, and the new account can then
		// log in.
		WorkerAccount.register("注册", "13600136000", "abc123", "新读者", StubServer.lastCode("13600136000"), reg);
		assertEquals("新读者", reg.await().nickname);
		assertEquals("新读者", login("13600136000", "abc123").nickname);
	}

	@Test
	public void failureHandsOnTheServersMessage() {
		Got<UserInfo> got = new Got<>();
		WorkerAccount.login("登录", "13800138000", MD5Utils.digest("wrong"), "0", "0", "", got);
		assertNull(got.await());
		// A rejected login ends in onFail, with no success after it.
		assertEquals(List.of("start", "fail"), got.calls);
		assertEquals("手机号或密码错误", got.why);

		// the app's BaseHttpCallback shows that message to the user
		WorkerAccount.login("登录", "13800138000", MD5Utils.digest("wrong"), "0", "0", "", new BaseHttpCallback<UserInfo>(null) {
		});
		// The toast is shown on the main thread after the answer, so the looper is run until one
		// appears.
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());

		// a success whose result is neither an object nor a list, where a bean is expected, fails too
		Got<UserInfo> scalar = new Got<>();
		// The body is handed in directly with the success flag true, so only fail is recorded and
		// onStart never runs.
		new ZYHttpCallback<UserInfo>(scalar, UserInfo.class).onRequestFinished(true, "{\"code\":0,\"message\":\"\",\"result\":1}", null, "登录");
		assertEquals(List.of("fail"), scalar.calls);
	}

	@Test
	public void unreachableServerAndNoNetwork() {
		TestSupport.unreachable(() -> {
			Got<List<Article>> got = new Got<>();
			WorkerArticle.getHotArticles("热门", got);
			assertNull(got.await());
			// With the port closed, the request ends in onConnectWrong, carrying a non-empty
			// reason.
			assertEquals(List.of("start", "connectWrong"), got.calls);
			assertFalse(got.why.isEmpty());

			WorkerArticle.getHotArticles("热门", new BaseHttpCallback<List<Article>>(null) {
			});
			TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
			assertEquals("服务器连接有问题！", ShadowToast.getTextOfLatestToast());
		});

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the request is answered at once with offline alone, without
		// onStart or a server call.
		shadowOf(cm).setActiveNetworkInfo(null);
		Got<List<Article>> off = new Got<>();
		WorkerArticle.getHotArticles("热门", off);
		off.await();
		assertEquals(List.of("offline"), off.calls);
	}
}
