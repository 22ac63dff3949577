/*
 * Static request builders for article, comment-list, category and favourite ("trace") endpoints,
 * following the same pattern as the account helpers. Each builds on ZYHttp.getSBRequest, adds
 * flag, URL, method and parameters, and wraps the caller's callback in a ZYHttpCallback. For list
 * results the class passed is the element type, for example Article.class for List<Article>.
 * ZYHttpCallback picks bean or list parsing from whether the result value starts with "{" or "[".
 * getCommentList and createComment fill defaults for empty arguments; every other method sends its
 * arguments as given.
 */
package com.alnetix.zhaoyang.net;

import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.ArticleCommentInfo;
import com.alnetix.zhaoyang.bean.Cate;
import com.alnetix.zhaoyang.bean.CommentVO;
import com.alnetix.zhaoyang.bean.TraceItemVO;
import com.sb.framework.SB;
import com.sb.framework.http.HttpCallback;

import java.util.List;

/**
 * 文章相关操作
 */
public class WorkerArticle {

    /**
     * 获取文章列表(新闻列表)
     *
     * @param flag
     * @param startId
     * @param tord
     * @param cate
     * @param topicId
     * @param count
     * @param callback
     */
    public static void queryNews(String flag, String startId, String tord, String cate, String topicId, String count, HttpCallback<List<Article>> callback) {
        // Every filter is forwarded unchanged, so paging and ordering depend entirely on the
        // caller's startId, tord and count.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/article/list")
                .method("get")
                .param("startId", startId)
                .param("tord", tord)
                .param("cate", cate)
                .param("topicId", topicId)
                .param("count", count)
                .callback(new ZYHttpCallback<List<Article>>(callback, Article.class))
                .go();
    }

    /**
     * 获取文章详情(新闻详情)
     *
     * @param flag
     * @param id
     * @param callback
     */
    public static void getArticleDetail(String flag, String id,HttpCallback<Article> callback) {
        // Article.class serves both as the result type and the parse class, so the result value
        // must be a JSON object.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/article/info")
                .method("get")
                .param("id", id)
                .callback(new ZYHttpCallback<Article>(callback, Article.class))
                .go();
    }

    /**
     * Removes a favourite by article id, unlike deleteTracedItem, which removes by the favourite's
     * own id.
     */
    public static void deleteTraceByArticle(String flag,String aid, HttpCallback<Boolean> callback){
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/trace/removebyarticle")
                .method("post")
                .param("aid",aid)
                .callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
                .go();
    }

    /**
     * Takes no parameters; the result must be a JSON array so that it is parsed into a list.
     */
    public static void getHotArticles(String flag,HttpCallback<List<Article>> callback){
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/article/hot")
                .method("get")
                .callback(new ZYHttpCallback<List<Article>>(callback, Article.class))
                .go();
    }

    /**
     * 获取收藏列表
     *
     * @param flag
     * @param page
     * @param count
     * @param callback
     */
    public static void getTraceList(String flag, String page, String count, HttpCallback<TraceItemVO> callback) {
        // Pages by page number and count rather than by start id. The whole result parses into one
        // TraceItemVO object, not a list.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/trace/list")
                .method("get")
                .param("page", page)
                .param("count", count)
                .callback(new ZYHttpCallback<TraceItemVO>(callback, TraceItemVO.class))
                .go();
    }

    /**
     * 获取相关评论
     *
     * @param flag
     * @param aid
     * @param startId
     * @param tord
     * @param count
     * @param callback
     */
    public static void getCommentList(String flag, String aid, String startId, String tord, String count, HttpCallback<CommentVO> callback) {
        // Empty arguments get defaults. With startId "", tord "" and count "", the request sends
        // startId=0, tord=up, count=20, while non-empty values pass through unchanged.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/comment/list")
                .method("get")
                .param("aid", aid)
                .param("startId", SB.common.isEmpty(startId) ? "0" : startId)
                .param("tord", SB.common.isEmpty(tord) ? "up" : tord)
                .param("count", SB.common.isEmpty(count) ? "20" : count)
                .callback(new ZYHttpCallback<CommentVO>(callback, CommentVO.class))
                .go();
    }

    /**
     * 获取文章的热门评论
     * @param flag
     * @param aid
     * @param callback
     */
    public static void getHotCommentList(String flag, String aid, HttpCallback<List<ArticleCommentInfo>> callback){
        // ArticleCommentInfo.class is the element type; the result value must start with "[" to
        // reach list parsing.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/comment/hot")
                .method("get")
                .param("aid",aid)
                .callback(new ZYHttpCallback<List<ArticleCommentInfo>>(callback, ArticleCommentInfo.class))
                .go();
    }

    /**
     * 分类字典表
     *
     * @param flag
     * @param callback
     */
    public static void getCateList(String flag, HttpCallback<List<Cate>> callback){
        // No parameters; Cate.class is the element type of the returned list.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/cate/list")
                .method("get")
                .callback(new ZYHttpCallback<List<Cate>>(callback, Cate.class))
                .go();
    }

    /**
     * 给文章点赞
     *
     * @param flag
     * @param aid
     * @param callback
     */
    public static void zanArticle(String flag, String aid, HttpCallback<Boolean> callback) {
        // The article id is sent under the parameter name "id", not "aid".
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/article/zan")
                .method("post")
                .param("id", aid)
                .callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
                .go();
    }

    /**
     * 收藏
     *
     * @param flag
     * @param aid
     * @param callback
     */
    public static void traceArticle(String flag, String aid, HttpCallback<Boolean> callback) {
        // Adds the favourite with a GET request, while removal in deleteTracedItem uses POST.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/trace/byarticle")
                .method("get")
                .param("aid", aid)
                .callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
                .go();
    }

    /**
     * 提交评论
     *
     * @param flag
     * @param aid
     * @param content
     * @param pid
     * @param callback
     */
    public static void createComment(final String flag, String aid, String content, String pid, HttpCallback<ArticleCommentInfo> callback) {
        // An empty pid is sent as "0". The created comment comes back parsed as an
        // ArticleCommentInfo, so the result value must be a JSON object.
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/comment/create")
                .method("post")
                .param("aid", aid)
                .param("content", content)
                .param("pid", SB.common.isEmpty(pid) ? "0" : pid)
                .callback(new ZYHttpCallback<ArticleCommentInfo>(callback,ArticleCommentInfo.class))
                .go();
    }

    /**
     * 删除我的收藏项
     *
     * @param flag
     * @param topicId
     * @param callback
     */
    public static void deleteTracedItem(String flag, String topicId, HttpCallback<Boolean> callback) {
        // The topicId argument is sent under the parameter name "id".
        ZYHttp.getSBRequest()
                .flag(flag)
                .url("http://api.example/v1/trace/remove")
                .method("post")
                .param("id", topicId)
                .callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
                .go();
    }

}
