package com.sb.framework.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sb.framework.SB;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 用 Volley 执行 SBRequest：GET 的参数在 url 里，POST 的参数作为表单。
 */
public class HttpWorkerUseVolley implements HttpWorker {

	private static RequestQueue queue;
	private static Context queueContext;

	/** 整个应用共用的 RequestQueue（建在 SB 的应用 Context 上） */
	public static synchronized RequestQueue queue() {
		if (queue == null || queueContext != SB.getContext()) {
			if (queue != null) {
				queue.stop();
			}
			queueContext = SB.getContext();
			queue = Volley.newRequestQueue(queueContext);
		}
		return queue;
	}

	@Override
	public void work(final SBRequest request) {
		int method = request.isPost() ? Request.Method.POST : Request.Method.GET;
		String url = request.isPost() ? request.getUrl() : request.urlWithQuery();
		StringRequest r = new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String body) {
				request.finish(true, body, null);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				String why = error.networkResponse != null ? "HTTP " + error.networkResponse.statusCode
						: error.getMessage() != null ? error.getMessage() : error.toString();
				request.finish(false, null, why);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return request.getParams();
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return request.getHeaders();
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// 没写 charset 时按 UTF-8（Volley 默认是 ISO-8859-1）
				try {
					String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
				}
			}
		};
		// 接口数据不走磁盘缓存；不重试，免得 POST 被发两次
		r.setShouldCache(false);
		r.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
		queue().add(r);
	}
}
