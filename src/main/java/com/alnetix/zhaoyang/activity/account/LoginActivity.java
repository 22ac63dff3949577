/*
 * Logs in with a phone number and password, and links to the registration and forgotten-password
 * screens. After checking that both fields are non-empty, it sends the phone and the MD5 digest of
 * the password to WorkerAccount.login. On success, the returned UserInfo gets the typed phone
 * number, is saved, and the screen closes. Failures appear as toasts and clear the progress
 * dialog.
 */
package com.alnetix.zhaoyang.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.base.TitleActivity;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.sb.framework.SB;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.utils.MD5Utils;

public class LoginActivity extends TitleActivity implements View.OnClickListener {

    private EditText phoneEt;
    private EditText pwdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        setContent(R.layout.activity_login);
        setTopTitle("登录", R.drawable.title_back_btn, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.icon_person, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        initialViews();
    }

    @Override
    public void initialViews() {
        phoneEt = (EditText) findViewById(R.id.et_phone);
        pwdEt = (EditText) findViewById(R.id.et_pwd);
        TextView loginTv = (TextView) findViewById(R.id.tv_login);
        TextView registTv = (TextView) findViewById(R.id.tv_regist);
        TextView forgetPwdTv = (TextView) findViewById(R.id.tv_forget_pwd);

        loginTv.setOnClickListener(this);
        registTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:// 登录按钮

                System.out.println("---login");
                // Final so the anonymous callback can copy the phone number into the saved user.
                final String mobiles = phoneEt.getText().toString().trim();
                final String pwd = pwdEt.getText().toString().trim();

                // The phone is checked before the password, so with both fields empty only the
                // username message shows.
                if (SB.common.isEmpty(mobiles)){
                    toastLong("用户名不能为空！");
                }
                else if (SB.common.isEmpty(pwd)){
                    toastLong("密码不能为空！");

                }else {

                    // Sends the MD5 digest of the trimmed password, not the typed text itself.
                    WorkerAccount.login("登录", mobiles, MD5Utils.digest(pwd),
                            "0", "0", "", new HttpCallback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo userInfo) {
                                    dismissProgress();
                                    // Stores the number the user typed on the returned record
                                    // before saving it.
                                    userInfo.userphone = mobiles;
                                    userInfo.save();
                                    finish();
                                }

                                @Override
                                public void onStart() {
                                    showProgress("正在登录...");
                                }

                                @Override
                                public void onOffline() {
                                    toastLong("未联网，请检查网络连接后重新登录!");
                                }

                                @Override
                                public void onFail(String s) {
                                    dismissProgress();
                                    toastLong("登录失败：" + s);
                                }

                                @Override
                                public void onConnectWrong(String s) {
                                    dismissProgress();
                                    ToastUtils.showToast(LoginActivity.this, s);
                                }
                            });
                }
                break;
            case R.id.tv_regist:
                // Unlike the matching buttons in the fast-login screen, this one leaves the login
                // screen on the back stack.
                go(RegistActivity.class);
                break;
            case R.id.tv_forget_pwd:
                go(ForgetPasswordActivity.class);
                break;
        }
    }
}
