/*
 * Frees a bitmap's pixel memory at once; the bitmap cannot be drawn afterwards.
 */
package com.sb.framework.rubbish;

import android.graphics.Bitmap;

/**
 * 回收用完的对象：交进来的 Bitmap 立即释放像素内存。
 */
public class SBObjectCache {

	public void recycle(Bitmap bitmap) {
		bitmap.recycle();
	}
}
