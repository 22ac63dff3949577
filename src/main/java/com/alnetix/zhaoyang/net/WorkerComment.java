/*
 * Static request builders for comment actions and for the reminder message list and read marks,
 * built the same way as the other request helpers.
 */
package com.alnetix.zhaoyang.net;

import com.alnetix.zhaoyang.bean.UnReadMessageVO;
import com.sb.framework.http.HttpCallback;

/**
 * 评论相关
 */
public class WorkerComment {

    /**
     * Pages with the parameter "p" plus count; the result parses into a single UnReadMessageVO.
     */
    public static void getMessages(String flag, String p, String count, HttpCallback<UnReadMessageVO> callback){
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/remind/list")
                .method("get")
                .param("p",p)
                .param("count",count)
                .callback(new ZYHttpCallback<UnReadMessageVO>(callback, UnReadMessageVO.class))
                .go();
    }

    public static void zanComment(String flag,String id, HttpCallback<Boolean> callback){
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/comment/zan")
                .method("post")
                .param("id",id)
                .callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
                .go();
    }

    /**
     * The endpoint path is used exactly as spelled ("destory").
     */
    public static void deleteComment(String flag,String id, HttpCallback<Boolean> callback){
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/comment/destory")
                .method("post")
                .param("id",id)
                .callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
                .go();
    }

    /**
     * Acknowledged with Boolean true when the server returns an empty result value.
     */
    public static void markRead(String flag,String msgid,HttpCallback<Boolean> callback){
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/remind/read")
                .method("post")
                .param("msgid",msgid)
                .callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
                .go();
    }

    /**
     * Posts to the same endpoint as WorkerArticle.createComment, but pid gets no default. The
     * result is read as a String, so an object result arrives as raw JSON text.
     */
    public static void commitComment(String flag,String aid,String content,String pid,HttpCallback<String> callback){
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/comment/create")
                .method("post")
                .param("aid",aid)
                .param("content",content)
                .param("pid",pid)
                .callback(new ZYHttpCallback<String>(callback, String.class))
                .go();
    }
}
