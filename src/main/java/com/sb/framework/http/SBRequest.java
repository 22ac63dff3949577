package com.sb.framework.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.sb.framework.SB;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次 HTTP 请求，链式设置后 go()：
 * 未联网 → onNetOff；否则 onRequestStart，交给 worker 执行，结果在主线程 onRequestFinished。
 */
public class SBRequest {

	public interface NetAccessListener {
		void onNetOff();

		void onRequestStart(String flag);

		/**
		 * @param success true 表示服务器有回应（2xx），body 是回应内容；false 时 error 是原因
		 */
		void onRequestFinished(boolean success, String body, String error, String flag);
	}

	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private HttpWorker worker;
	private String flag;
	private String url;
	private boolean post;
	private NetAccessListener callback;

	public SBRequest header(String key, String value) {
		headers.put(key, value);
		return this;
	}

	public SBRequest worker(HttpWorker worker) {
		this.worker = worker;
		return this;
	}

	/** 标记这次请求，原样交回给 NetAccessListener */
	public SBRequest flag(String flag) {
		this.flag = flag;
		return this;
	}

	public SBRequest url(String url) {
		this.url = url;
		return this;
	}

	/** "get" 或 "post" */
	public SBRequest method(String method) {
		this.post = "post".equalsIgnoreCase(method);
		return this;
	}

	/** 值为 null 的参数不发送 */
	public SBRequest param(String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
		return this;
	}

	public SBRequest callback(NetAccessListener callback) {
		this.callback = callback;
		return this;
	}

	public void go() {
		if (!isOnline()) {
			if (callback != null) {
				callback.onNetOff();
			}
			return;
		}
		if (callback != null) {
			callback.onRequestStart(flag);
		}
		worker.work(this);
	}

	/** worker 在任意线程调用，回调被送到主线程 */
	public void finish(final boolean success, final String body, final String error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onRequestFinished(success, body, error, flag);
				}
			}
		});
	}

	private static boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) SB.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public String getUrl() {
		return url;
	}

	public boolean isPost() {
		return post;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Map<String, String> getParams() {
		return params;
	}

	/** 参数编码为 a=1&b=2（UTF-8） */
	public String encodedParams() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** GET 时把参数接在 url 后面 */
	public String urlWithQuery() {
		String query = encodedParams();
		if (query.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
	}
}
