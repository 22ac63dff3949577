/*
 * Plain data holder whose name defaults to its creation time in milliseconds.
 */
package com.sb.framework.test;

import java.util.Date;

class Bean
{
	public String name = String.valueOf(System.currentTimeMillis());
	public int age;
	public Date birthday;

}
