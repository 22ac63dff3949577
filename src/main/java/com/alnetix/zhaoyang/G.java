/*
 * Global debug switches; debugTeachUI makes every ZYConfig first-use check return true.
 */
package com.alnetix.zhaoyang;

public class G {
	/** 是否使用QQ分享 */
	public static boolean useQQShare =  false;
	
	/** 调试时是否显示教程界面 */
	public static boolean debugTeachUI = false;
}
