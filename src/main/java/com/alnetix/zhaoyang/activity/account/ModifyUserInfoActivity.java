/*
 * Lets the signed-in user edit nickname, sex, phone and province. initialViews fills the form from
 * the locally stored UserInfo, and the address row opens ProvinceSelectActivity. onActivityResult
 * keeps the chosen Area in a field that the submit handler reads later. On submit the input is
 * validated and sex, nickname and province go out through WorkerAccount.updateUserInfo. Nickname
 * and sex are saved locally at once, while the phone is saved and the screen closed only when the
 * request succeeds.
 */
package com.alnetix.zhaoyang.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.C;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.base.TitleActivity;
import com.alnetix.zhaoyang.bean.Area;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.util.Utils;
import com.sb.framework.SB;
import com.sb.framework.utils.SBString;
import com.sb.framework.view.TextWatcherForLimitLength;

import java.util.List;

public class ModifyUserInfoActivity extends TitleActivity {
	private EditText nickNameEt, phoneEt;
	private TextView addressTv, submitTv;
	private RadioGroup radioGroup;
	/**
	 * Province picked in this screen; it stays null until the picker returns a selection, and then
	 * the submit handler prefers it over the stored province_id.
	 */
	private Area area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_modify_user_info);
		setTopTitle("修改信息", R.drawable.title_back_btn, 0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null);
		initialViews();
	}
	
	@Override
	public void initialViews() {
		final UserInfo user = new UserInfo();
		user.load();
		nickNameEt = (EditText) findViewById(R.id.et_nick_name);
		radioGroup = (RadioGroup)findViewById(R.id.rg_radio_group);
		phoneEt = (EditText) findViewById(R.id.et_phone);
		addressTv = (TextView) findViewById(R.id.tv_address);
		submitTv = (TextView) findViewById(R.id.tv_submit_modify);
		final TextView loginTv = (TextView) findViewById(R.id.tv_login);
		// The nickname watcher gets 12 as its limit, the same upper bound the submit handler
		// checks; the phone watcher below gets 11.
		nickNameEt.addTextChangedListener(new TextWatcherForLimitLength(nickNameEt) {

			@Override
			public int getLimitedLength() {
				return 12;
			}

			@Override
			public void onLengthChanged(int length) {

			}
		});
		phoneEt.addTextChangedListener(new TextWatcherForLimitLength(phoneEt) {

			@Override
			public int getLimitedLength() {
				return 11;
			}

			@Override
			public void onLengthChanged(int length) {

			}
		});
		// Only third-party accounts may edit the phone; for other accounts the field shows the
		// stored number but cannot be changed.
		if(user.isTheThirdAccount){
			phoneEt.setEnabled(true);
		}else{
			phoneEt.setEnabled(false);
		}
		nickNameEt.setText(user.nickname);
		phoneEt.setText(user.userphone);
		List<Area> areas = Utils.getAreas();
		// The loop has no break, so the last area whose id equals province_id sets the text; with
		// no match the address view keeps its layout text.
		for(Area area:areas){
			if(area.getId().equals(user.province_id)){
				addressTv.setText(area.getName());
			}
		}
		if(user.nickname != null && !"".equals(user.nickname)){
			loginTv.setText(user.nickname);
		}else{
			loginTv.setText("");
		}
		String sex = user.sex;
		// The first three children of the group are cast to radio buttons in the order male,
		// female, undisclosed; any sex value other than C.MAN or C.FEMALE, including null, checks
		// the third.
		RadioButton buttonA = (RadioButton)radioGroup.getChildAt(0);
		buttonA.setButtonDrawable(R.drawable.bg_radio);
		RadioButton buttonB = (RadioButton)radioGroup.getChildAt(1);
		buttonB.setButtonDrawable(R.drawable.bg_radio);
		RadioButton buttonC = (RadioButton)radioGroup.getChildAt(2);
		buttonC.setButtonDrawable(R.drawable.bg_radio);
		if(C.MAN.equals(sex)){
			buttonA.setChecked(true);
		}else if(C.FEMALE.equals(sex)){
			buttonB.setChecked(true);
		} else{
			buttonC.setChecked(true);
		}
		addressTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(ModifyUserInfoActivity.this, ProvinceSelectActivity.class);
				startActivityForResult(it, 100);
			}
		});
		submitTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final UserInfo user = new UserInfo();
				user.load();
				final String nickName = nickNameEt.getText().toString().trim();
				final String phone =phoneEt.getText().toString().trim();
				// Checks run in order and the first failure shows its toast and stops the submit;
				// for example a trimmed one-character nickname fails here before the phone is
				// looked at. An empty phone passes, and phones of non-third-party accounts are not
				// checked at all.
				if (SB.common.isEmpty(nickName) || nickName.length() < 2 || nickName.length() > 12) {
					ToastUtils.showToast("昵称不合法，必须在2-12个字符以内！");
				}else if(user.isTheThirdAccount && SB.common.isNotEmpty(phone) && !SBString.isMobile(phone)) {
					ToastUtils.showToast("请输入正确的手机号码！");
				}else{
					String sex;
					// A checked id other than rb_man or rb_female, or no checked button, sends
					// "1".
					switch (radioGroup.getCheckedRadioButtonId()) {
					case R.id.rb_man:
						sex = C.MAN;
						break;
					case R.id.rb_female:
						sex = C.FEMALE;
						break;
					default:
						sex = "1";
						break;
					}
					String provinceId;
					if(area != null){
						provinceId = area.getId();
					}else{
						provinceId = user.province_id;
					}
					
					// The phone is not part of this request; it is written to local storage only
					// in onSuccess, which also closes the screen.
					WorkerAccount.updateUserInfo("修改用户信息", sex, nickName, "", provinceId, "", new BaseHttpCallback<Boolean>(null) {

						@Override
						public void onSuccess(Boolean t) {
							super.onSuccess(t);
							ModifyUserInfoActivity.showToast("修改成功");
							UserInfo user = new UserInfo();
							user.load();
							user.userphone = phone;
							user.save();
							ModifyUserInfoActivity.this.finish();
						}
					});
					// This runs right after the request is issued, not in the callback, so
					// nickname and sex are stored locally whatever the server answers.
					UserInfo user2 = new UserInfo();
					user2.load();
					user2.nickname = nickName;
					user2.sex = sex;
					user2.save();
				}
			}
		});
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A selection is recognised by result code 100 from the picker, not by the request code;
		// the Area extra is read only in that case.
		if(resultCode == 100){
			area = (Area) data.getSerializableExtra("area");
			addressTv.setText(area.getName());
		}
	}

}
