package com.alnetix.zhaoyang.bean;

/**
 * {"id": "1", "name": "北京", },
 */
public class City {

	private String id;
	private String name;

}
