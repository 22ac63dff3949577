/*
 * Test screen that sends one HTTP request built from its launch extras, through either the Volley
 * or the URLConnection worker, and shows what was sent and what came back. startHttp packs the
 * options into the intent. onCreate reads them into fields and sends at once, and btn_request
 * repeats the request from those same fields. request() rebuilds headers, params and the SBRequest
 * each time, and the listener writes progress and results into tv_content.
 */
package com.sb.framework.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.sb.framework.R;
import com.sb.framework.http.HttpWorkerUseUrlConnection;
import com.sb.framework.http.HttpWorkerUseVolley;
import com.sb.framework.http.SBNet;
import com.sb.framework.http.SBRequest;
import com.sb.framework.view.SBQuery;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 测试 HTTP 请求：tv_url 显示发出的请求，tv_content 显示回应或错误，btn_request 再发一次。
 */
public class HttpTestActivity extends Activity implements View.OnClickListener {

	/**
	 * One query helper for the whole screen; activity(this) in onCreate binds it before any id
	 * call.
	 */
	private final SBQuery q = new SBQuery();
	private String url;
	private String method;
	private boolean withHeaders;
	private boolean withParams;
	/**
	 * Only the exact string "volly" selects Volley; any other value, including null, uses the
	 * URLConnection worker.
	 */
	private String worker;

	/**
	 * @param method      "get" 或 "post"
	 * @param withHeaders 是否带上测试用的请求头
	 * @param withParams  是否带上测试用的参数（GET 在 url 里，POST 作为表单）
	 * @param worker      "urlconnection" 或 "volly"
	 */
	public static void startHttp(Context context, String url, String method, boolean withHeaders,
			boolean withParams, String worker) {
		Intent i = new Intent(context, HttpTestActivity.class);
		i.putExtra("url", url);
		i.putExtra("method", method);
		i.putExtra("withHeaders", withHeaders);
		i.putExtra("withParams", withParams);
		i.putExtra("worker", worker);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_http_test_urlconnection);
		setTitle(R.string.title_activity_http_test_urlconnection);
		Intent i = getIntent();
		url = i.getStringExtra("url");
		method = i.getStringExtra("method");
		withHeaders = i.getBooleanExtra("withHeaders", false);
		withParams = i.getBooleanExtra("withParams", false);
		worker = i.getStringExtra("worker");
		q.activity(this).id(R.id.btn_request).clicked(this);
		request();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_http_test_urlconnection, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_request) {
			request();
		}
	}

	private void request() {
		// LinkedHashMap keeps insertion order, so headers and params appear in tv_url in the order
		// they were added.
		Map<String, String> headers = new LinkedHashMap<String, String>();
		if (withHeaders) {
			headers.put("os", "android");
			headers.put("X-Test", "sb-framework");
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (withParams) {
			params.put("wd", "朝阳");
			params.put("ie", "utf-8");
		}
		SBRequest r = new SBNet().request()
				.worker("volly".equals(worker) ? new HttpWorkerUseVolley() : new HttpWorkerUseUrlConnection())
				.flag("test").url(url).method(method);
		// Requires the method extra to be present, since toUpperCase is called on it.
		StringBuilder asked = new StringBuilder(method.toUpperCase() + " " + url + "\n传输: " + worker);
		for (Map.Entry<String, String> h : headers.entrySet()) {
			r.header(h.getKey(), h.getValue());
			asked.append("\n请求头 ").append(h.getKey()).append(": ").append(h.getValue());
		}
		for (Map.Entry<String, String> p : params.entrySet()) {
			r.param(p.getKey(), p.getValue());
			asked.append("\n参数 ").append(p.getKey()).append("=").append(p.getValue());
		}
		// The summary is written before the request starts, so it shows even if the request never
		// answers.
		q.id(R.id.tv_url).text(asked);
		// Each callback overwrites tv_content, so the text of the latest one stays: "请求中…" is
		// replaced by the body or the error.
		r.callback(new SBRequest.NetAccessListener() {
			@Override
			public void onNetOff() {
				q.id(R.id.tv_content).text("未联网");
			}

			@Override
			public void onRequestStart(String flag) {
				q.id(R.id.tv_content).text("请求中…");
			}

			@Override
			public void onRequestFinished(boolean success, String body, String error, String flag) {
				q.id(R.id.tv_content).text(success ? body : "请求失败: " + error);
			}
		}).go();
	}
}
