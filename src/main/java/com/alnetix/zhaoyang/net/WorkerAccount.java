/*
 * Static request builders for the account endpoints. Each method starts from ZYHttp.getSBRequest,
 * which adds the os, version and session headers. It sets the flag, URL, HTTP method and form
 * parameters, then wraps the caller's HttpCallback in a ZYHttpCallback. That callback gets the
 * result class that decides how the JSON result is parsed, and the request is sent with go().
 * Boolean means a plain acknowledgement, UserInfo an object and String the raw value. Password
 * fields go through MD5Utils.digest in every method except login.
 */
package com.alnetix.zhaoyang.net;

import com.alnetix.zhaoyang.UserInfo;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.utils.MD5Utils;

/**
 * 账号相关
 */
public class WorkerAccount {

    /**
     * 直接登录
     *  @param flag
     *  @param userphone
     *  @param userpassword
     *  @param wid
     *  @param wsource
     *  @param access_token
     *  @param callback
     */
    public static void login(String flag, String userphone, String userpassword, String wid, String wsource, String access_token, HttpCallback<UserInfo> callback) {

        // Unlike register and the reset methods, userpassword is sent exactly as passed in,
        // without MD5Utils.digest, so the caller supplies it in the form the server expects.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/user/login")
                .method("post")
                .param("userphone", userphone)
                .param("userpassword", userpassword)
                .param("wid", wid)
                .param("wsource", wsource)
                .param("access_token", access_token)
                .callback(new ZYHttpCallback<UserInfo>(callback,UserInfo.class))
                .go();
    }

    /**
     * 通过验证码重置密码
     * @param flag
     * @param userphone
     * @param newpassword
     * @param code
     * @param callback
     */
    public static void resetPasswordByCode(String flag, String userphone, String newpassword, String code, HttpCallback<Boolean> callback) {
        // Posts to the same endpoint with the same three parameters as resetPasswordForForget; the
        // two differ only in argument order.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/user/resetpwdbycode")
                .method("post")
                .param("userphone", userphone)
                .param("newpassword", MD5Utils.digest(newpassword))
                .param("code", code)
                .callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
                .go();
    }

    /**
     * The result is read as a String, so ZYHttpCallback hands back the result value as text
     * without parsing it into a bean.
     */
    public static void getCode(String flag, String phone, HttpCallback<String> callback) {
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/user/getcode")
                .method("post")
                .param("userphone", phone)
                .callback(new ZYHttpCallback<String>(callback,String.class))
                .go();
    }

    /**
     * No phone number is sent; the user is identified only by the sid header that
     * ZYHttp.getSBRequest adds from the saved login.
     */
    public static void resetPassword(String flag, String oldpassword, String newpassword, HttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/user/resetpwd")
                .method("post")
                .param("oldpassword", MD5Utils.digest(oldpassword))
                .param("newpassword", MD5Utils.digest(newpassword))
                .callback(new ZYHttpCallback<Boolean>(callback,Boolean.class))
                .go();
    }

    /**
     * Same request as resetPasswordByCode, with newpassword first in the argument list.
     */
    public static void resetPasswordForForget(String flag, String newpassword, String userphone, String code, HttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/user/resetpwdbycode")
                .method("post")
                .param("newpassword", MD5Utils.digest(newpassword))
                .param("userphone", userphone)
                .param("code", code)
                .callback(new ZYHttpCallback<Boolean>(callback,Boolean.class))
                .go();
    }

    /**
     * All five fields are always sent, so a caller changing one field must still pass current
     * values for the rest. Success arrives as Boolean true when the server's result value is an
     * empty string.
     */
    public static void updateUserInfo(String flag, String sex, String nickname, String is_push, String province, String city, HttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/user/update")
                .method("post")
                .param("sex", sex)
                .param("nickname", nickname)
                .param("is_push", is_push)
                .param("province", province)
                .param("city", city)
                .callback(new ZYHttpCallback<Boolean>(callback,Boolean.class))
                .go();
    }

    /**
     * A GET request with no parameters; the sid header alone selects the user, and the result is
     * parsed into a UserInfo.
     */
    public static void getUserStatus(String flag, HttpCallback<UserInfo> callback) {
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/user/status")
                .method("get")
                .callback(new ZYHttpCallback<UserInfo>(callback,UserInfo.class))
                .go();
    }

    /**
     * Carries only the sid header.
     */
    public static void logout(String flag, HttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/user/logout")
                .method("post")
                .callback(new ZYHttpCallback<Boolean>(callback,Boolean.class))
                .go();
    }

    /**
     * The password is digested before sending, and the created account comes back parsed as a
     * UserInfo.
     */
    public static void register(String flag, String userphone, String userpassword, String nickname, String code, HttpCallback<UserInfo> callback) {
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/user/register")
                .method("post")
                .param("userphone", userphone)
                .param("userpassword", MD5Utils.digest(userpassword))
                .param("nickname", nickname)
                .param("code", code)
                .callback(new ZYHttpCallback<UserInfo>(callback,UserInfo.class))
                .go();
    }
}
