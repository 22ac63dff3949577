/*
 * Shows the user's profile card and offers logout. onStart asks the server for the user status on
 * every start, including a return from ModifyUserInfoActivity, which the title's pen button opens.
 * It merges the returned fields into the locally saved UserInfo and redraws the labels from that
 * record. Nickname and phone shown on screen come from local storage, not from the server reply.
 */
package com.alnetix.zhaoyang.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.C;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.MainZYActivity;
import com.alnetix.zhaoyang.activity.base.TitleActivity;
import com.alnetix.zhaoyang.bean.Area;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.util.Utils;
import com.sb.framework.utils.SBLog;

import java.util.List;

public class PersonalInfoActivity extends TitleActivity implements
		OnClickListener{
	private TextView nickNameTv, sexTv, phoneTv, addressTv, exitTv, loginTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContent(R.layout.activity_personal_info);
		setTopTitle("个人名片", R.drawable.title_back_btn, 0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, R.drawable.pen, 0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(PersonalInfoActivity.this, ModifyUserInfoActivity.class);
				startActivity(it);
			}
		});
		initialViews();
	}
	
	@Override
	public void initialViews() {
		nickNameTv = (TextView) findViewById(R.id.tv_nick_name);
		sexTv = (TextView) findViewById(R.id.tv_sex);
		phoneTv = (TextView) findViewById(R.id.tv_phone);
		addressTv = (TextView) findViewById(R.id.tv_address);
		exitTv = (TextView) findViewById(R.id.tv_exit);
		loginTv = (TextView) findViewById(R.id.tv_login);
		RelativeLayout nickNameLayout = (RelativeLayout) findViewById(R.id.rl_nick_name);
		RelativeLayout sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
		RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
		RelativeLayout addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
		RelativeLayout modifyPwdLayout = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
		UserInfo user = new UserInfo();
		user.load();
		// Third-party accounts have no password to change, so both the password row and its
		// separator are hidden.
		if(user.isTheThirdAccount){
			modifyPwdLayout.setVisibility(View.GONE);
			findViewById(R.id.sep_pwd).setVisibility(View.GONE);
		}
		nickNameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		modifyPwdLayout.setOnClickListener(this);
		exitTv.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		WorkerAccount.getUserStatus("获取用户信息", new BaseHttpCallback<UserInfo>(null) {

			@Override
			public void onSuccess(UserInfo userTmp) {
				super.onSuccess(userTmp);
				// Only uid, sex, province_id, city_id, is_push and msg_unread_nums are copied from
				// the reply; every other stored field, such as nickname and userphone, keeps its
				// local value when saved.
				final UserInfo user = new UserInfo();
				user.load();
				user.uid = userTmp.uid;
				SBLog.debug("user.uid="+user.uid);
				user.sex = userTmp.sex;
				user.province_id = userTmp.province_id;
				user.city_id = userTmp.city_id;
				user.is_push = userTmp.is_push;
				user.msg_unread_nums = userTmp.msg_unread_nums;
				user.save();
				if(user.nickname != null && !"".equals(user.nickname)){
					loginTv.setText(user.nickname);
					nickNameTv.setText(user.nickname);
				}else{
					nickNameTv.setText("");
					loginTv.setText("");
				}
				// Any sex value other than C.MAN or C.FEMALE, including null, shows the
				// undisclosed label.
				if(C.MAN.equals(user.sex)){
					sexTv.setText("男");
				}else if(C.FEMALE.equals(user.sex)){
					sexTv.setText("女");
				}  else{
					sexTv.setText("保密");
				}
				// A second load reads back what was just saved; only userphone is taken from it,
				// and a null phone shows as empty text.
				UserInfo user2 = new UserInfo();
				user2.load();
				if(user2.userphone != null){
					phoneTv.setText(user2.userphone);
				}else{
					phoneTv.setText("");
				}
				List<Area> areas = Utils.getAreas();
				// Without a break, the last area whose id matches sets the label; no match leaves
				// the previous text.
				for(Area area:areas){
					if(area.getId().equals(user.province_id)){
						addressTv.setText(area.getName());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// All the rows and the exit button route here, but only the password row and exit are
		// handled; nickname, sex, phone and address clicks reach the default branch and do
		// nothing.
		switch (v.getId()) {
		case R.id.rl_modify_pwd:
			go(ModifyPassword.class);
			break;
		case R.id.tv_exit:
			final UserInfo user = new UserInfo();
			// The logout request is built first, so it still carries the sid; then local data is
			// cleared and the screen is left without waiting. The success callback clears it a
			// second time, and a failure is ignored, so the user is logged out locally either way.
			WorkerAccount.logout("用户退出登录", new BaseHttpCallback<Boolean>(null) {
				@Override
				public void onSuccess(Boolean t) {
					super.onSuccess(t);
					final UserInfo user = new UserInfo();
					user.clear();
				}

				@Override
				public void onFail(String info) {
				}
			});
			user.clear();
			go(MainZYActivity.class);
			finish();
			break;
		default:
			break;
		}

	}

}
