/*
 * Robolectric tests that drive the account screens as a user would: setting fields, clicking,
 * following started activities and waiting for toasts or finished screens while a stub server
 * answers requests. The helpers open activities, read and set views, capture the toast a click
 * shows and load the stored UserInfo. The tests then check both the screens and the saved user.
 * Each test starts the stub server and resets it first.
 */
package com.alnetix.zhaoyang;

import static org.junit.Assert.*;
import static com.alnetix.zhaoyang.TestSupport.follow;
import static com.alnetix.zhaoyang.TestSupport.nextStarted;
import static com.alnetix.zhaoyang.TestSupport.unreachable;
import static com.alnetix.zhaoyang.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.activity.MainZYActivity;
import com.alnetix.zhaoyang.activity.account.*;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.util.LoginStatusUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Login, third-party login, register, passwords and the profile, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
	}

	/**
	 * Starts activity class c through TestSupport.open with an intent built on the application
	 * context.
	 */
	static Activity open(Class<?> c) {
		return TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), c));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void set(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Clicks and returns the toast it shows at once (null if none). */
	static String click(Activity a, int id) {
		// Resetting first makes toast() return null unless this click itself showed one; toasts
		// that come after a server reply need waitToast.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		return toast();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitToast(String s) {
		waitFor(() -> s.equals(toast()));
	}

	/**
	 * Class name of the next started activity, taken from TestSupport.nextStarted.
	 */
	static String started() {
		return nextStarted().getComponent().getClassName();
	}

	/**
	 * Loads a fresh UserInfo on each call, so it reflects what was last saved.
	 */
	static UserInfo stored() {
		UserInfo u = new UserInfo();
		u.load();
		return u;
	}

	/** Logs in on LoginActivity; true when it succeeded (the screen closed). */
	static boolean login(String phone, String pwd) {
		Activity a = open(LoginActivity.class);
		set(a, R.id.et_phone, phone);
		set(a, R.id.et_pwd, pwd);
		click(a, R.id.tv_login);
		// A validation toast ends the wait at once; the result depends only on whether the screen
		// finished.
		waitFor(() -> a.isFinishing() || toast() != null);
		return a.isFinishing();
	}

	static void fastLogin(int button) {
		// button is the id of the provider icon, and success is judged by the screen finishing.
		Activity a = open(FastLoginActivity.class);
		click(a, button);
		waitFor(a::isFinishing);
	}

	@Test
	public void loginFromTheMenuStoresTheUserAndLaterRequestsCarryTheSid() {
		// Path: the main menu opens FastLoginActivity, and its login text opens LoginActivity;
		// follow() returns the activity just started.
		Activity main = open(MainZYActivity.class);
		click(main, R.id.ll_menu_login);
		Activity fast = follow();
		click(fast, R.id.tv_login);
		Activity login = follow();
		set(login, R.id.et_phone, "13800138000");
		set(login, R.id.et_pwd, "123456");
		click(login, R.id.tv_login);
		waitFor(login::isFinishing);
		assertTrue(stored().isLogin() && stored().nickname.equals("朝阳读者"));
		// the card's refresh (user/status) is refused without a sid
		click(main, R.id.ll_menu_login);
		Activity info = follow();
		// tv_sex reading 男 shows that the user/status reply arrived.
		waitFor(() -> text(info, R.id.tv_sex).equals("男"));
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsTheServersMessage() {
		// Empty fields are refused locally with a toast, while the wrong password 1234567 reaches
		// the server and its message is shown.
		assertFalse(login("", "123456"));
		assertEquals("用户名不能为空！", toast());
		assertFalse(login("13800138000", ""));
		assertEquals("密码不能为空！", toast());
		assertFalse(login("13800138000", "1234567"));
		assertEquals("登录失败：手机号或密码错误", toast());
		unreachable(() -> assertFalse(login("13800138000", "123456")));
		// After each unreachable block the latest dialog must be closed, and the user must stay
		// logged out at the end.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		unreachable(() -> {
			click(open(FastLoginActivity.class), R.id.iv_login_sina);
			// Waits for any toast other than 授权成功.
			waitFor(() -> toast() != null && !toast().equals("授权成功"));
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(LoginStatusUtil.isLogined());
	}

	@Test
	public void thirdPartyLoginThroughWeiboAndQQAndTheLinks() {
		// Weibo and then QQ login each overwrite the stored user; a phone login afterwards clears
		// isTheThirdAccount.
		fastLogin(R.id.iv_login_sina);
		UserInfo u = stored();
		assertTrue(u.isTheThirdAccount && u.isLogin());
		assertEquals("sinaweibo_user", u.uid);
		assertTrue(u.nickname.startsWith("微博用户"));
		fastLogin(R.id.iv_login_qq);
		assertEquals("qzone_user", stored().uid);
		assertTrue(stored().nickname.startsWith("QQ用户"));
		assertTrue(login("13800138000", "123456"));
		assertFalse(stored().isTheThirdAccount);

		Activity fast = open(FastLoginActivity.class);
		// The register link starts RegistActivity and also closes FastLoginActivity; the login
		// link only starts LoginActivity.
		click(fast, R.id.tv_regist);
		assertEquals(RegistActivity.class.getName(), started());
		assertTrue(fast.isFinishing());
		click(open(FastLoginActivity.class), R.id.tv_login);
		assertEquals(LoginActivity.class.getName(), started());
	}

	@Test
	public void registerWithACodeLogsTheUserIn() {
		click(open(LoginActivity.class), R.id.tv_regist);
		Activity reg = follow();
		set(reg, R.id.et_phone, "13912345678");
		click(reg, R.id.tv_very_code);
		// The code button disables itself right after the click.
		assertFalse(reg.findViewById(R.id.tv_very_code).isClickable());
		// counts down from 60, once a second
		waitFor(() -> StubServer.lastCode("13912345678") != null
				&& text(reg, R.id.tv_very_code).equals("59秒后再次获取"));
		set(reg, R.id.et_code, StubServer.lastCode("13912345678"));
		set(reg, R.id.et_pwd, "abc123");
		set(reg, R.id.et_nick_name, "新读者");
		click(reg, R.id.tv_regist);
		waitFor(reg::isFinishing);
		assertEquals("新读者", stored().nickname);
		assertTrue(LoginStatusUtil.isLogined());
		// register sent the same MD5 that LoginActivity sends
		assertTrue(login("13912345678", "abc123"));
	}

	@Test
	public void forgetPasswordResetsByCode() {
		click(open(LoginActivity.class), R.id.tv_forget_pwd);
		Activity f = follow();
		set(f, R.id.et_phone, "12800138000");
		// 12800138000 has 2 as its second digit, which the screen rejects as a phone number before
		// any request.
		assertEquals("请输入正确的手机号", click(f, R.id.tv_very_code));
		set(f, R.id.et_phone, "13800138000");
		click(f, R.id.tv_very_code);
		assertFalse(f.findViewById(R.id.tv_very_code).isClickable());
		// Any remaining-seconds value is accepted here, unlike the exact 59 in the register test.
		waitFor(() -> StubServer.lastCode("13800138000") != null
				&& text(f, R.id.tv_very_code).matches("\\d+秒后再次获取"));
		set(f, R.id.et_code, StubServer.lastCode("13800138000"));
		set(f, R.id.et_new_pwd, "654321");
		click(f, R.id.tv_submit_new_pwd);
		waitFor(f::isFinishing);
		// The old password no longer works after the reset.
		assertFalse(login("13800138000", "123456"));
		assertTrue(login("13800138000", "654321"));
	}

	@Test
	public void validationMessagesOfRegisterAndForgetPassword() {
		Activity r = open(RegistActivity.class);
		// Each row holds phone, code, password, nickname and the expected toast. Each row breaks
		// one field of a valid set: a 10-digit phone, an empty code, an empty password, a
		// 5-character password, a 1-character nickname.
		String[][] reg = { { "1380013800", "1", "abc123", "读者", "请输入正确的手机号" },
				{ "13800138001", "", "abc123", "读者", "请输入验证码" },
				{ "13800138001", "1", "", "读者", "密码不能为空" },
				{ "13800138001", "1", "abc12", "读者", "请输入6-12位数字、字母" },
				{ "13800138001", "1", "abc123", "读", "昵称不合法，必须在2-12个字符以内！" } };
		for (String[] c : reg) {
			set(r, R.id.et_phone, c[0]);
			set(r, R.id.et_code, c[1]);
			set(r, R.id.et_pwd, c[2]);
			set(r, R.id.et_nick_name, c[3]);
			assertEquals(c[4], click(r, R.id.tv_regist));
		}
		set(r, R.id.et_nick_name, "读者");
		click(r, R.id.tv_regist);
		// With every field valid the request reaches the server, which rejects code 1.
		waitToast("注册失败：验证码错误");

		Activity f = open(ForgetPasswordActivity.class);
		set(f, R.id.et_phone, "13800138000");
		set(f, R.id.et_code, "1");
		// Empty password, a 13-character password and an empty code are each refused locally with
		// their own message.
		assertEquals("密码不能为空", click(f, R.id.tv_submit_new_pwd));
		set(f, R.id.et_new_pwd, "1234567890123");
		assertEquals("请输入6-12位数字、字母", click(f, R.id.tv_submit_new_pwd));
		set(f, R.id.et_new_pwd, "654321");
		set(f, R.id.et_code, "");
		assertEquals("请输入验证码", click(f, R.id.tv_submit_new_pwd));
	}

	@Test
	public void modifyPasswordChecksTheFieldsAndTheOldPassword() {
		assertTrue(login("13800138000", "123456"));
		click(open(PersonalInfoActivity.class), R.id.rl_modify_pwd);
		Activity m = follow();
		// All three fields empty give one shared message.
		assertEquals("输入不能为空", click(m, R.id.tv_submit_new_pwd));
		set(m, R.id.et_old_pwd, "111111");
		set(m, R.id.et_new_pwd, "222222");
		set(m, R.id.et_repeat_pwd, "222223");
		assertEquals("两次密码输入不一致", click(m, R.id.tv_submit_new_pwd));
		set(m, R.id.et_repeat_pwd, "222222");
		click(m, R.id.tv_submit_new_pwd);
		// Matching new passwords with the wrong old password 111111 reach the server, which
		// answers 原密码错误.
		waitToast("原密码错误");
		set(m, R.id.et_old_pwd, "123456");
		click(m, R.id.tv_submit_new_pwd);
		waitFor(m::isFinishing);
		assertTrue(login("13800138000", "222222"));
	}

	@Test
	public void profileEditWithProvinceAndLogout() {
		assertTrue(login("13800138000", "123456"));
		// Built through a controller so the same PersonalInfoActivity can later be paused and
		// resumed.
		ActivityController<PersonalInfoActivity> c = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
		PersonalInfoActivity info = c.get();
		// The province arrives with a server reply, so the test waits for it before reading the
		// other fields.
		waitFor(() -> text(info, R.id.tv_address).equals("北京"));
		assertEquals("朝阳读者|男|13800138000", text(info, R.id.tv_nick_name) + "|" + text(info, R.id.tv_sex) + "|"
				+ text(info, R.id.tv_phone));
		assertEquals(View.VISIBLE, info.findViewById(R.id.rl_modify_pwd).getVisibility());

		info.findViewById(R.id.right_btn).performClick();
		Activity mod = follow();
		assertFalse(mod.findViewById(R.id.et_phone).isEnabled());
		click(mod, R.id.tv_address);
		// The province picker, started for a result, is opened by hand. Clicking row 2 sets result
		// code 100, which is passed back to the edit screen as 河北.
		Intent pick = shadowOf(mod).getNextStartedActivityForResult().intent;
		Activity prov = TestSupport.open(pick);
		ListView list = (ListView) prov.findViewById(R.id.lv_province);
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(100, shadowOf(prov).getResultCode());
		shadowOf(mod).receiveResult(pick, 100, shadowOf(prov).getResultIntent());
		assertEquals("河北", text(mod, R.id.tv_address));
		set(mod, R.id.et_nick_name, "改过的名字");
		((RadioGroup) mod.findViewById(R.id.rg_radio_group)).check(R.id.rb_female);
		click(mod, R.id.tv_submit_modify);
		waitFor(mod::isFinishing);

		// The test expects the saved edits to show after this lifecycle cycle.
		c.pause().stop().restart().start().resume();
		waitFor(() -> text(info, R.id.tv_address).equals("河北"));
		assertEquals("改过的名字|女", text(info, R.id.tv_nick_name) + "|" + text(info, R.id.tv_sex));

		String sid = stored().sid;
		// Logout returns to MainZYActivity and blanks the stored user: empty sid, nickname and
		// phone, with province 0.
		click(info, R.id.tv_exit);
		assertEquals(MainZYActivity.class.getName(), started());
		UserInfo u = stored();
		assertEquals("|||0", u.sid + "|" + u.nickname + "|" + u.userphone + "|" + u.province_id);
		// the server closed that session too
		u.sid = sid;
		// Putting the old sid back in storage lets the next request send it, and the server must
		// still answer 请先登录.
		u.save();
		String[] got = new String[1];
		// got[0] holds either a marker or the failure text, so the waitFor below can end on both
		// outcomes.
		WorkerAccount.getUserStatus("", new BaseHttpCallback<UserInfo>(null) {
			public void onSuccess(UserInfo x) {
				got[0] = "still logged in";
			}

			public void onFail(String s) {
				got[0] = s;
			}
		});
		waitFor(() -> got[0] != null);
		assertEquals("请先登录", got[0]);
	}

	@Test
	public void thirdPartyAccountsHaveNoPasswordRowAndMayEditThePhone() {
		fastLogin(R.id.iv_login_qq);
		Activity info = open(PersonalInfoActivity.class);
		// Third-party accounts show neither the password row nor its separator.
		assertEquals(View.GONE, info.findViewById(R.id.rl_modify_pwd).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.sep_pwd).getVisibility());
		Activity mod = open(ModifyUserInfoActivity.class);
		assertTrue(mod.findViewById(R.id.et_phone).isEnabled());
		set(mod, R.id.et_nick_name, "一二三四五六七八九十一二三");
		// A 13-character nickname is cut to 12 as it is typed.
		assertEquals(12, text(mod, R.id.et_nick_name).length());
		set(mod, R.id.et_nick_name, "一");
		assertEquals("昵称不合法，必须在2-12个字符以内！", click(mod, R.id.tv_submit_modify));
		set(mod, R.id.et_nick_name, "一二");
		set(mod, R.id.et_phone, "1234");
		// The phone is editable for third-party accounts but still validated, and a valid one is
		// saved to the stored user.
		assertEquals("请输入正确的手机号码！", click(mod, R.id.tv_submit_modify));
		set(mod, R.id.et_phone, "13611112222");
		click(mod, R.id.tv_submit_modify);
		waitFor(mod::isFinishing);
		assertEquals("13611112222", stored().userphone);
	}

	@Test
	public void sexCodesTwoThreeAndOther() {
		assertTrue(login("13800138000", "123456"));
		// Stored sex codes and the labels expected: 3 is female, 2 male and any other code, such
		// as 9, secret; buttons gives the radio button each code should check.
		String[][] cases = { { "3", "女" }, { "9", "保密" }, { "2", "男" } };
		int[] buttons = { R.id.rb_female, R.id.rb_secret, R.id.rb_man };
		for (int i = 0; i < 3; i++) {
			String[] s = cases[i];
			UserInfo u = stored();
			u.sex = s[0];
			u.save();
			Activity mod = open(ModifyUserInfoActivity.class);
			RadioGroup g = (RadioGroup) mod.findViewById(R.id.rg_radio_group);
			// The edit screen checks the button for the stored code, and after submitting, the
			// profile must show the matching label.
			assertEquals(buttons[i], g.getCheckedRadioButtonId());
			click(mod, R.id.tv_submit_modify);
			waitFor(mod::isFinishing);
			Activity info = open(PersonalInfoActivity.class);
			waitFor(() -> text(info, R.id.tv_sex).equals(s[1]));
		}
	}
}
