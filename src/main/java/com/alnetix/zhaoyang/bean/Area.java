/*
 * Province value holding an id and a name; serializable so it can be passed between screens in an
 * Intent.
 */
package com.alnetix.zhaoyang.bean;

import java.io.Serializable;

/**
 * 省份：{"id": "1", "name": "北京"}
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 4416349101730514071L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
