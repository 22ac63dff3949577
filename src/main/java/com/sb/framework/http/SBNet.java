package com.sb.framework.http;

public class SBNet {

	/** 新的一次请求 */
	public SBRequest request() {
		return new SBRequest();
	}
}
