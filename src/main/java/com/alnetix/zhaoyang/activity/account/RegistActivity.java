/*
 * Registration screen. The code button checks the phone number, requests a verification code and
 * starts a 60-second countdown on a Timer; its background ticks reach the UI through a Handler.
 * The register button validates all four fields, sends them and shows progress while waiting. On
 * success it stores the returned UserInfo with the entered phone number, then closes. The Timer is
 * cancelled when the countdown reaches 0 and again on destroy.
 */
package com.alnetix.zhaoyang.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.base.TitleActivity;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.sb.framework.SB;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.utils.SBString;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册：手机号、验证码、密码、昵称，成功后保存用户并关闭
 */
public class RegistActivity extends TitleActivity implements View.OnClickListener {

	private EditText phoneEt;
	private EditText codeEt;
	private EditText pwdEt;
	private EditText nickNameEt;
	private TextView getVeryCodeTv;

	private Timer timer;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_regist);
		setTopTitle("注册", R.drawable.title_back_btn, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null);

		initialViews();
	}

	@Override
	public void initialViews() {
		phoneEt = (EditText) findViewById(R.id.et_phone);
		codeEt = (EditText) findViewById(R.id.et_code);
		pwdEt = (EditText) findViewById(R.id.et_pwd);
		nickNameEt = (EditText) findViewById(R.id.et_nick_name);
		getVeryCodeTv = (TextView) findViewById(R.id.tv_very_code);
		TextView registTv = (TextView) findViewById(R.id.tv_regist);

		getVeryCodeTv.setOnClickListener(this);
		registTv.setOnClickListener(this);

		// 倒计时：每秒一条消息，到0时恢复按钮
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The Handler is created on the main thread in initialViews, so this method runs
				// there and may touch the views; the TimerTask runs on the timer thread and only
				// posts messages.
				super.handleMessage(msg);
				// msg.what carries the seconds left: 60 down to 1 update the label, and 0 restores
				// the button and stops the timer.
				if (msg.what > 0) {
					getVeryCodeTv.setText(msg.what + "秒后再次获取");
				} else {
					getVeryCodeTv.setText("获取验证码");
					getVeryCodeTv.setClickable(true);
					timer.cancel();
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Read once for both buttons; it is final so the register callback can still use it.
		final String phone = phoneEt.getText().toString().trim();
		switch (v.getId()) {
		case R.id.tv_very_code:// 获取验证码
			if (!SBString.isMobile(phone)) {
				ToastUtils.showToast(this, "请输入正确的手机号");
			} else {
				WorkerAccount.getCode("获取验证码", phone, new BaseHttpCallback<String>(null) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						ToastUtils.showToast(RegistActivity.this, "获取验证码成功");
					}
				});
				// A daemon timer (true), so it alone does not keep the process alive; the first
				// tick fires at once with delay 0.
				timer = new Timer(true);
				TimerTask timerTask = new TimerTask() {
					int i = 60;

					@Override
					public void run() {
						Message msg = new Message();
						// Post-decrement sends the current value, then lowers it: the first
						// message is 60 and the sixty-first is 0.
						msg.what = i--;
						handler.sendMessage(msg);
					}
				};
				timer.schedule(timerTask, 0, 1000);
				// Made unclickable until the countdown ends, so a second tap cannot start another
				// timer.
				getVeryCodeTv.setClickable(false);
			}
			break;
		case R.id.tv_regist:// 注册
			String code = codeEt.getText().toString().trim();
			String pwd = pwdEt.getText().toString().trim();
			String nickName = nickNameEt.getText().toString().trim();
			if (isInputValid(phone, code, pwd, nickName)) {
				WorkerAccount.register("注册", phone, pwd, nickName, code, new HttpCallback<UserInfo>() {
					@Override
					public void onStart() {
						showProgress("正在注册...");
					}

					@Override
					public void onSuccess(UserInfo userInfo) {
						dismissProgress();
						// The phone number the user typed is stored on the returned user before it
						// is saved.
						userInfo.userphone = phone;
						userInfo.save();
						ToastUtils.showToast(RegistActivity.this, "注册成功");
						finish();
					}

					@Override
					public void onOffline() {
						toastLong("未联网，请检查网络连接后重新注册!");
					}

					@Override
					public void onFail(String s) {
						dismissProgress();
						toastLong("注册失败：" + s);
					}

					@Override
					public void onConnectWrong(String s) {
						dismissProgress();
						ToastUtils.showToast(RegistActivity.this, s);
					}
				});
			}
			break;
		}
	}

	/**
	 * Checks in order and stops at the first failure, with one toast for it. Lengths are counted
	 * on the trimmed text: a 6-12 character password and a 2-12 character nickname pass, and an
	 * empty nickname fails the length check.
	 */
	private boolean isInputValid(String phone, String code, String pwd, String nickName) {
		if (!SBString.isMobile(phone)) {
			ToastUtils.showToast(this, "请输入正确的手机号");
			return false;
		}
		if (SB.common.isEmpty(code)) {
			ToastUtils.showToast(this, "请输入验证码");
			return false;
		}
		if (SB.common.isEmpty(pwd)) {
			ToastUtils.showToast(this, "密码不能为空");
			return false;
		}
		if (pwd.length() < 6 || pwd.length() > 12) {
			ToastUtils.showToast(this, "请输入6-12位数字、字母");
			return false;
		}
		if (nickName.length() < 2 || nickName.length() > 12) {
			ToastUtils.showToast(this, "昵称不合法，必须在2-12个字符以内！");
			return false;
		}
		return true;
	}
}
