package com.alnetix.zhaoyang.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DensityUtil {

	/** 屏幕宽度(px) */
	public static float getWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
