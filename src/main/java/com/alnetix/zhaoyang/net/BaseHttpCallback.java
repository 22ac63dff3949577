/*
 * Ties a progress indicator to the request lifecycle and turns each failure kind into a toast, so
 * callers only handle the success data. The indicator is kept as a plain Object: a View is
 * switched between VISIBLE and GONE, a Dialog is shown and dismissed, and null is ignored. onStart
 * shows it, and onSuccess, onFail and onConnectWrong hide it. A subclass that overrides onSuccess
 * without calling super leaves the indicator showing.
 */
package com.alnetix.zhaoyang.net;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.alnetix.zhaoyang.util.ToastUtils;
import com.sb.framework.SB;
import com.sb.framework.http.HttpCallback;

/**
 * 主要可以在这里管理网络请求失败的信息显示，可以减少判空操作
 * @param <T>
 */
public abstract class BaseHttpCallback<T> implements HttpCallback<T> {
    /**
     * Indicator given at construction; it may be null, and then showProgress and dismissProgress
     * do nothing.
     */
    private Object progressable;

    public BaseHttpCallback(Object view){
        this.progressable = view;
    }

    private void dismissProgress(){
        if(progressable != null){
            if(progressable instanceof View){
                ((View)progressable).setVisibility(View.GONE);
            }else if(progressable instanceof Dialog){
                ((Dialog)progressable).dismiss();
            }else if(progressable instanceof PopupWindow){
            }
        }
    }

    private void showProgress(){
        if(progressable != null){
            if(progressable instanceof View){
                ((View)progressable).setVisibility(View.VISIBLE);
            }else if(progressable instanceof Dialog){
                ((Dialog)progressable).show();
            }else if(progressable instanceof PopupWindow){
            }
        }
    }

    @Override
    public void onSuccess(T object) {
        dismissProgress();
    }

    @Override
    public void onStart() {
        showProgress();
    }

    /**
     * 尚未连网情况（具体管理)
     */
    @Override
    public void onOffline() {
        ToastUtils.showToast("未联网");
    }

    /**
     * 服务器访问了，但是有问题(具体管理)
     * 这里的错误信息可能是json字符串，服务器返回格式有问题，也可能是整个网页的html格式内容
     *
     * @param responseMsg
     */
    @Override
    public void onFail(String responseMsg) {
        String msg = responseMsg;
        // A body containing "<!DOCTYPE" is taken as an HTML page rather than an API message, so a
        // fixed network-settings message is toasted instead of the markup.
        if(SB.common.isNotEmpty(responseMsg) && responseMsg.contains("<!DOCTYPE")){
            msg = "网络连接失败，应用将无法正常使用，请查看您的网络设置！";
        }

        dismissProgress();
        ToastUtils.showToast(msg);
    }

    /**
     * 服务器无法连接时会有这个回调
     * 服务器故障或者服务器没访问
     *
     * @param exceptionMsg
     */
    @Override
    public void onConnectWrong(String exceptionMsg) {
        // The exception text is not shown; the user sees only the fixed server-connection message.
        dismissProgress();
        ToastUtils.showToast("服务器连接有问题！");
    }
}
