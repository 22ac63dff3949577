package com.sb.framework.http;

/**
 * 真正发出请求的传输层。work 自己决定在哪个线程上访问网络，结束时调用一次 request.finish(...)。
 */
public interface HttpWorker {

	void work(SBRequest request);
}
