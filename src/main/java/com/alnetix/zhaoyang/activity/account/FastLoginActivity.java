/*
 * Offers a screen that either opens the password login or registration screen, or signs in by
 * authorizing through Sina Weibo or QZone via ShareSDK. Authorization results arrive in the
 * PlatformActionListener callbacks. Each wraps the platform in a Message with arg1 set to 1, 2 or
 * 3 and posts it to the handler. handleMessage then shows a toast and, on success, sends the
 * platform's user id and token to WorkerAccount.login. A successful server login marks the
 * returned UserInfo as a third-party account, saves it and closes the screen. initialViews must
 * run before any callback, since it creates the handler and registers this activity as the
 * listener.
 */
package com.alnetix.zhaoyang.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.base.TitleActivity;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.sb.framework.http.HttpCallback;

import java.util.HashMap;

/**
 * 快速登录
 */
public class FastLoginActivity extends TitleActivity implements View.OnClickListener,
        PlatformActionListener, Handler.Callback {

    /**
     * Built in initialViews with this activity as its Callback, so messages posted from the SDK
     * callbacks are processed in handleMessage on the thread that created the handler, the main
     * thread here.
     */
    private Handler handler;

    private TextView registTv;
    private TextView loginTv;
    private ImageView weiboLoginBtn;
    private ImageView qqLoginBtn;

    /**
     * Fetched once in initialViews, and both report back to this activity through the listener set
     * there.
     */
    private Platform platform_weibo;
    private Platform platform_qzone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises ShareSDK before initialViews asks it for platform objects.
        ShareSDK.initSDK(this);
        setContent(R.layout.activity_fast_login);
        setTopTitle("", R.drawable.title_back_btn, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        }, 0, 0, null);

        initialViews();
    }

    @Override
    public void initialViews() {
        handler = new Handler(this);

        registTv = (TextView) findViewById(R.id.tv_regist);
        loginTv = (TextView) findViewById(R.id.tv_login);
        weiboLoginBtn = (ImageView) findViewById(R.id.iv_login_sina);
        qqLoginBtn = (ImageView) findViewById(R.id.iv_login_qq);

        registTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        qqLoginBtn.setOnClickListener(this);
        weiboLoginBtn.setOnClickListener(this);

        platform_weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        platform_qzone = ShareSDK.getPlatform(this, QZone.NAME);

        platform_qzone.setPlatformActionListener(this);
        platform_weibo.setPlatformActionListener(this);

        // Any stored authorization is removed up front, so each tap on a login button goes through
        // a fresh authorization instead of reusing an earlier account.
        if (platform_weibo.isValid()) {
            platform_weibo.removeAccount();
        }
        if (platform_qzone.isValid()) {
            platform_qzone.removeAccount();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_sina:// 新浪微博登录按钮
                // showUser(null) starts authorization; the outcome comes back later through
                // onComplete, onError or onCancel, not as a return value.
                platform_weibo.showUser(null);

                break;
            case R.id.iv_login_qq:// qq登录按钮
                platform_qzone.showUser(null);

                break;
            case R.id.tv_login:// 登录按钮
                // Opens the password login and finishes this screen, so Back does not return here.
                go(LoginActivity.class);
                FastLoginActivity.this.finish();
                break;
            case R.id.tv_regist:// 注册按钮
                go(RegistActivity.class);
                FastLoginActivity.this.finish();
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // 成功
        Message msg = new Message();
        // arg1 1 marks success; handleMessage reads it together with the platform carried in obj.
        msg.arg1 = 1;
        msg.obj = platform;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // 失败
        Message msg = new Message();
        msg.arg1 = 2;
        msg.obj = platform;
        handler.sendMessage(msg);
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // 取消
        dismissProgress();
        Message msg = new Message();
        msg.arg1 = 3;
        msg.obj = platform;
        handler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Platform plat = (Platform) msg.obj;
        // Platform code sent to the server: "2" for QZone, "1" for anything else, so a Weibo login
        // sends "1".
        String code = (plat.getName().equals(QZone.NAME) ? "2" : "1");
        switch (msg.arg1) {
            case 1: {
                // Read from the platform's stored data, which the completed authorization filled
                // in.
                String userid = plat.getDb().getUserId();
                String token = plat.getDb().getToken();
                // The server login runs asynchronously, so the "authorized" toast below appears as
                // soon as the request starts, before any of these callbacks run.
                WorkerAccount.login("第三方登录", "0", "", userid, code, token,
                        new HttpCallback<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                System.out.println("----" + userInfo);
                                dismissProgress();
                                // Marks the account as third-party before it is saved.
                                userInfo.isTheThirdAccount = true;
                                userInfo.save();
                                finish();
                            }

                            @Override
                            public void onStart() {
                                showProgress("正在登录中...");
                            }

                            @Override
                            public void onOffline() {
                                toastShort("网络连接有问题");
                            }

                            @Override
                            public void onFail(String s) {
                                dismissProgress();
                                toastShort(s);
                            }

                            @Override
                            public void onConnectWrong(String s) {
                                dismissProgress();
                                ToastUtils.showToast(FastLoginActivity.this, s);
                            }
                        });
                ToastUtils.showToast(this, "授权成功");
                break;
            }
            case 2: {
                ToastUtils.showToast(this, "授权失败");
                break;
            }
            case 3: {
                ToastUtils.showToast(this, "授权取消");
                break;
            }

        }
        // Returning false lets Handler also call its own handleMessage, which does nothing by
        // default.
        return false;
    }
}
