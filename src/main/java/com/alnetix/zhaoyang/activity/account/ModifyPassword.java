/*
 * Changes a password given the old one. Tapping submit reads the three fields and checks that none
 * is empty and that both new-password entries match. It then sends the old and new passwords
 * through WorkerAccount.resetPassword and closes the screen on success.
 */
package com.alnetix.zhaoyang.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.activity.base.TitleActivity;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.util.ToastUtils;

/**
 * 修改密码界面
 */
public class ModifyPassword extends TitleActivity {

    private EditText oldPwdEt;
    private EditText newPwdEt;
    private EditText repeatNewPwdEt;
    private TextView submitTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_modify_password);
        setTopTitle("修改密码", R.drawable.title_back_btn, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, 0, 0, null);

        initialViews();
    }

    @Override
    public void initialViews() {
        oldPwdEt = (EditText) findViewById(R.id.et_old_pwd);
        newPwdEt = (EditText) findViewById(R.id.et_new_pwd);
        repeatNewPwdEt = (EditText) findViewById(R.id.et_repeat_pwd);
        submitTv = (TextView) findViewById(R.id.tv_submit_new_pwd);
        // Listener set inline because this class does not implement OnClickListener.
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = oldPwdEt.getText().toString().trim();
                String newPwd = newPwdEt.getText().toString().trim();
                String repeatNewPwd = repeatNewPwdEt.getText().toString().trim();
                if (isInputValid(oldPwd, newPwd, repeatNewPwd)) {

                    WorkerAccount.resetPassword("提交新旧密码",oldPwd,newPwd, new BaseHttpCallback<Boolean>(null) {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            super.onSuccess(aBoolean);
                            ToastUtils.showToast(ModifyPassword.this, "密码修改成功");
                            finish();
                        }
                    });
                }
            }
        });
    }

    public boolean isInputValid(String old, String pwd, String repeat) {
        boolean flag = false;
        // All three fields are checked for emptiness before the match check, so an empty repeat
        // field reports "empty", not "mismatch".
        if (old == null || pwd == null || repeat == null || "".equals(old) || "".equals(pwd) || "".equals(repeat)) {
            ToastUtils.showToast(this, "输入不能为空");
        } else if (!pwd.equals(repeat)) {
            ToastUtils.showToast(this, "两次密码输入不一致");
        } else {
            flag = true;
        }
        return flag;
    }
}
