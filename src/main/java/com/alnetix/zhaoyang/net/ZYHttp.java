/*
 * Builds the base request that every request helper extends. It sends os, app version and session
 * id headers and uses a Volley-backed worker.
 */
package com.alnetix.zhaoyang.net;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.UserInfo;
import com.sb.framework.http.HttpWorkerUseVolley;
import com.sb.framework.http.SBNet;
import com.sb.framework.http.SBRequest;

/**
 * 网络统一管理，请求处理
 */
public class ZYHttp {

    /**
     * 配置Request
     */
    public static SBRequest getSBRequest() {
        // The saved user is reloaded on every call; when nobody is logged in, the sid header is
        // sent as an empty string.
        String sid = "";
        UserInfo myuser = new UserInfo();
        myuser.load();
        if (myuser.isLogin()) {
           sid = myuser.sid;
        }

        SBNet sbNet = new SBNet();
        return sbNet.request()
                .header("os", "android")
                .header("version", App.getVersion())
                .header("sid", sid)
                .worker(new HttpWorkerUseVolley());
    }
}
