/*
 * Resets a forgotten password using a verification code requested for a phone number. A valid
 * phone number triggers WorkerAccount.getCode and starts a 60-second countdown: a Timer posts the
 * seconds left to the handler once a second, and the handler updates the button text and
 * re-enables the button at zero. Submitting checks the phone, password length and code, then calls
 * resetPasswordByCode and closes on success. The timer is shared by onClick, the handler and
 * onDestroy.
 */
package com.alnetix.zhaoyang.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.activity.base.TitleActivity;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends TitleActivity implements View.OnClickListener {


    private EditText phoneEt;
    private EditText newPwdEt;
    private EditText codeEt;
    private TextView getVeryCodeTv;

    /**
     * Created anew for each code request, and cancelled both by the handler when the countdown
     * reaches 0 and in onDestroy.
     */
    private Timer timer;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        setContent(R.layout.activity_forget_password);
        setTopTitle("忘记密码", R.drawable.title_back_btn, 0, new View.OnClickListener() {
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
        newPwdEt = (EditText) findViewById(R.id.et_new_pwd);
        codeEt = (EditText) findViewById(R.id.et_code);
        getVeryCodeTv = (TextView) findViewById(R.id.tv_very_code);
        TextView submitTv = (TextView) findViewById(R.id.tv_submit_new_pwd);

        submitTv.setOnClickListener(this);
        getVeryCodeTv.setOnClickListener(this);

        // The TimerTask runs on the timer's background thread, so the button is updated here on
        // the main thread instead.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what holds the seconds left, counting 60, 59 … 1 as the countdown text; 0
                // restores the label, makes the button clickable again and stops the timer.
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
        // Null until the first code request; cancelling stops further posts to the handler once
        // the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Read once up front because both buttons need the phone number.
        String phone = phoneEt.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_very_code://点击按钮获取验证码

                if (!isMobileNo(phone)) {
                    ToastUtils.showToast(this, "请输入正确的手机号");
                } else {
                    WorkerAccount.getCode("获取验证码", phone, new BaseHttpCallback<String>(null) {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            ForgetPasswordActivity.showToast("获取验证码成功");
                        }
                    });
                    // A daemon timer (true), so it does not keep the process alive by itself.
                    timer = new Timer(true);
                    TimerTask timerTask = new TimerTask() {
                        // The counter lives inside the task, so every new request starts again
                        // from 60.
                        int i = 60;

                        @Override
                        public void run() {
                            //每1秒发送一条
                            Message msg = new Message();
                            msg.what = i--;
                            handler.sendMessage(msg);
                        }
                    };
                    // Runs at once and then every 1000 ms: 60 is posted at time 0 and 0 about 60
                    // seconds later.
                    timer.schedule(timerTask, 0, 1000);
                    // Blocks repeat requests while the countdown runs; the handler makes the
                    // button clickable again at zero.
                    getVeryCodeTv.setClickable(false);
                }
                break;
            case R.id.tv_submit_new_pwd://提交新密码

                String newPwd = newPwdEt.getText().toString().trim();
                String code = codeEt.getText().toString().trim();
                // && stops at the first failing check, so at most one error toast shows; a bad
                // phone number shows none, because isMobileNo never toasts.
                if (isInputValid(phone, newPwd, code)) {

                    WorkerAccount.resetPasswordByCode("重置密码：手机", phone, newPwd, code,
                            new BaseHttpCallback<Boolean>(null) {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    super.onSuccess(aBoolean);
                                    ToastUtils.showToast(ForgetPasswordActivity.this, "密码修改成功");
                                    finish();
                                }
                            });
                }
                break;
        }
    }

    public boolean isInputValid(String phone, String pwd, String code) {
        return isMobileNo(phone) && isPwdSuitable(pwd) && isVerifyCodeSuitable(code);
    }

    public boolean isMobileNo(String mobiles) {
        // Eleven digits: a 1, then one of 3, 5, 7, 8 or 4, then nine more. For example,
        // 15012345678 matches, while 12012345678 and 1501234567 do not. matches() requires the
        // whole string to fit the pattern.
        Pattern p = Pattern
                .compile("^[1][35784]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public boolean isPwdSuitable(String pwd) {
        boolean flag = false;
        if (pwd == null || "".equals(pwd)) {
            showToast("密码不能为空");
        } else if (pwd.length() >= 6 && pwd.length() <= 12) {
            flag = true;
        } else {
            showToast("请输入6-12位数字、字母");
        }
        return flag;
    }

    public boolean isVerifyCodeSuitable(String code) {
        // Any non-empty code passes; its format is not checked here.
        boolean flag = true;
        if (code == null || "".equals(code)) {
            flag = false;
            showToast("请输入验证码");
        }
        return flag;
    }
}
