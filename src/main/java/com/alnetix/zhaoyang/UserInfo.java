/*
 * Keeps the signed-in user's profile in public fields and mirrors it to the framework's key-value
 * settings, one key per field with the field's own name. load copies stored values in, save writes
 * the fields out, and clear overwrites the stored values with defaults; App calls load on startup.
 */
package com.alnetix.zhaoyang;

import com.sb.framework.utils.SBConfig;

public class UserInfo {
	public String id;
	public String sid;
	public String nickname;
	public String msg_unread_nums;//未读消息数
	
	public String uid;
	public String userName;
	public String userpassword;
	public String userphone;
	public String sex;
	public String province_id;
	public String city_id;
	public String is_push;//是否推送消息
	public boolean isTheThirdAccount;
	
	/**
	 * A fresh instance counts as logged out until load or an assignment sets sid.
	 */
	public UserInfo(){
		sid = "";
		isTheThirdAccount = false;
	}
	
	/***
	 * 用于判断用户是否已经登陆了
	 * @return
	 */
	public boolean isLogin(){
		// Logged in means a non-empty session id; sid must not be null here, since equals is
		// called on it.
		return !sid.equals("");
	}

	
	/**
	 * Only the stored values change; this object's fields keep their old values until load is
	 * called again. The defaults written match those load falls back to, such as "0" unread,
	 * C.FEMALE sex and "2" for is_push.
	 */
	public void clear(){
		SBConfig.getInstance().put("id", "");
		SBConfig.getInstance().put("sid", "");
		SBConfig.getInstance().put("nickname", "");
		SBConfig.getInstance().put("msg_unread_nums", "0");
		
		SBConfig.getInstance().put("uid", "");
		SBConfig.getInstance().put("userName", "");
		SBConfig.getInstance().put("userpassword", "");
		SBConfig.getInstance().put("userphone", "");
		SBConfig.getInstance().put("sex", C.FEMALE);
		SBConfig.getInstance().put("province_id", "0");
		SBConfig.getInstance().put("city_id", "0");
		SBConfig.getInstance().put("is_push", "2");
		SBConfig.getInstance().put("isTheThirdAccount", false);
	}
	
	public void save(){
		SBConfig.getInstance().put("id", id);
		SBConfig.getInstance().put("sid", sid);
		SBConfig.getInstance().put("nickname", nickname);
		SBConfig.getInstance().put("msg_unread_nums", msg_unread_nums);
		
		SBConfig.getInstance().put("uid", uid);
		SBConfig.getInstance().put("userName", userName);
		SBConfig.getInstance().put("userpassword", userpassword);
		SBConfig.getInstance().put("userphone", userphone);
		SBConfig.getInstance().put("sex", sex);
		SBConfig.getInstance().put("province_id", province_id);
		SBConfig.getInstance().put("city_id", city_id);
		SBConfig.getInstance().put("is_push", is_push);
		
		SBConfig.getInstance().put("isTheThirdAccount", isTheThirdAccount);
	}
	
	public void load(){
		id = SBConfig.getInstance().get("id", "");//用户的ID
		sid = SBConfig.getInstance().get("sid", "");
		nickname = SBConfig.getInstance().get("nickname", "");
		msg_unread_nums = SBConfig.getInstance().get("msg_unread_nums", "0");
		
		uid = SBConfig.getInstance().get("uid", "");
		userName = SBConfig.getInstance().get("userName", "");
		userpassword = SBConfig.getInstance().get("userpassword", "");
		userphone = SBConfig.getInstance().get("userphone", "");
		sex = SBConfig.getInstance().get("sex", C.FEMALE);
		province_id = SBConfig.getInstance().get("province_id", "0");
		city_id = SBConfig.getInstance().get("city_id", "0");
		is_push = SBConfig.getInstance().get("is_push", "2");
		
		
		isTheThirdAccount = SBConfig.getInstance().get("isTheThirdAccount",false);
	}
}
