package com.sb.framework.http;

/**
 * 一次网络访问的结果回调（在主线程）。
 */
public interface HttpCallback<T> {

	/** 请求开始 */
	void onStart();

	/** 没有联网，请求未发出 */
	void onOffline();

	/** 服务器有回应，但操作没成功 */
	void onFail(String responseMsg);

	void onSuccess(T object);

	/** 连不上服务器 */
	void onConnectWrong(String exceptionMsg);
}
