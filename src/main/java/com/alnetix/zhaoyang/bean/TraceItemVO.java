/*
 * Wraps a page of TraceItem entries with their total count as text.
 */
package com.alnetix.zhaoyang.bean;

import java.util.List;

public class TraceItemVO {
	//总数
	public String total;
	//列表
	public List<TraceItem> items;
}
