/*
 * Adapts the request layer's listener calls onto an HttpCallback. It parses the server's JSON
 * envelope of a "code", an optional "message" and one result key, then converts the result value
 * according to clazz. A transport failure goes to onConnectWrong. Code 0 with a usable result goes
 * to onSuccess, and every other outcome, including parse exceptions, goes to onFail. When callback
 * is null, responses are only logged.
 */
package com.alnetix.zhaoyang.net;

import com.alnetix.zhaoyang.util.JsonUtil;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.http.SBRequest;
import com.sb.framework.utils.SBLog;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 解析服务器返回的json，并转交给HttpCallback
 */
public class ZYHttpCallback<T> implements SBRequest.NetAccessListener{

    /**
     * Receiver of every translated event; it may be null.
     */
    protected HttpCallback<T> callback;
    /**
     * Expected result type, or for list results the element type handed to JsonUtil.getBeanList.
     */
    protected Class<?> clazz;

    public ZYHttpCallback(HttpCallback<T> callback,Class<?> clazz){
        this.callback = callback;
        this.clazz = clazz;
    }

    /**
     * 尚未连网情况（具体管理)
     */
    @Override
    public void onNetOff() {
        if(callback != null) callback.onOffline();
    }

    /**
     * 网络访问结束后调用此方法
     * 这里的返回success表示"服务器接收到数据"，并不意味着"操作成功"
     *
     * @param success true 与服务器交互成功，即使此时code返回1，表示请求失败！  false 与服务器交互失败
     * @param object  当success为true时，内容通常都是 json数据，其内含有code信息0表示成功，1表示失败
     * @param error   当success为false时，就是同服务器失去联系，具体是操作系统返回的异常信息：例如  No route to hostError inserting Article java.lang.NegativeArraySizeException: -1
     * @param flag
     */
    @Override
    public void onRequestFinished(boolean success, String object, String error, String flag) {

        // The raw body is logged before any parsing, even when callback is null.
        SBLog.debug(object);

        if (callback != null) {
            // success only means the server answered; the "code" field decides whether the
            // operation worked.
            if (success) {

                try {
                    JSONObject jo = new JSONObject(object);
                    if(jo.has("code")){
                        int code = jo.getInt("code");
                        // Code 0 means success; any other value routes to onFail with the server's
                        // message.
                        if(code==0){
                            //成功返回
                            String keyResult = "";
                            // The result key is the first one the iterator yields other than
                            // "code" and "message". Its name does not matter, but a second extra
                            // key is ignored.
                            Iterator it = jo.keys();
                            while(it.hasNext()){
                                String key = it.next().toString();
                                if(!key.equals("code") && !key.equals("message")){
                                    //取得result的内容
                                    keyResult = key;
                                    break;
                                }
                            }

                            if(keyResult.equals("")){
                                callback.onFail("返回的json串中code表示成功，但没相应的result字段！");
                            }else{
                                String res = jo.getString(keyResult);
                                // An empty value is valid only for Boolean requests, which then
                                // receive true.
                                if(res.equals("")){
                                    //result中的内容是空字符串
                                    if(clazz == Boolean.class){
                                        //result为空字符串，才直接返回成功，其他都需要数据的都要failed
                                        callback.onSuccess((T)new Boolean(true));
                                    }else{
                                        callback.onFail(keyResult + "的值为空字符串，表示想要的是Boolean值，但期望的返回似乎并不是Boolean类型！");
                                    }
                                }else{
                                    //如果是String要求，直接返回值就可以了
                                    if(clazz == String.class){

                                        // Both branches pass res through unchanged, so String
                                        // requests get object JSON as text too.
                                        if(res.startsWith("{")){
                                            //value是对象
                                            callback.onSuccess((T)res);
                                        }else{
                                            //value是普通值
                                            callback.onSuccess((T)res);
                                        }
                                    }else{
                                        //value是对象
                                        if(res.startsWith("{")){
                                            // Example: for {"code":0,"data":[...]} with
                                            // Article.class, res starts with "[" and getBeanList
                                            // builds the list; "{" instead yields a single bean.
                                            callback.onSuccess((T) JsonUtil.getBean(res,clazz));
                                        }else if(res.startsWith("[")){
                                            //value是列表
                                            callback.onSuccess((T)JsonUtil.getBeanList(res,clazz));
                                        }else{
                                            // A scalar such as "5" fails here unless the request
                                            // asked for String.
                                            callback.onFail(keyResult + "的值既不是对象也不是列表，与期望的返回类型不符！");
                                        }
                                    }
                                }

                            }

                        }else{
                            //服务器未能成功
                            if(jo.has("message")){
                                if(callback != null) callback.onFail(jo.getString("message"));
                            }else{
                                callback.onFail("返回的json串中code表示失败，但没有message字段！");
                            }
                        }
                    }else{
                        callback.onFail("返回的json串中没有code字段！");
                    }

                } catch (Exception e) {
                    // Parse errors and bad casts land here, so the caller receives the exception
                    // message through onFail.
                    e.printStackTrace();
                    if (callback != null) callback.onFail(e.getMessage());
                }
            } else {
                // Transport-level failure: error carries the system's exception text, which
                // BaseHttpCallback does not display.
                if (callback != null) callback.onConnectWrong(error);
            }
        }
    }

    /**
     * 网络访问刚开始就调用此方法
     *
     * @param flag
     */
    @Override
    public void onRequestStart(String flag) {
        // Fires before the network call, which is where BaseHttpCallback shows its progress
        // indicator.
        if(callback != null) callback.onStart();
    }
}
