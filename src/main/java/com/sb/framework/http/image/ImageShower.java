package com.sb.framework.http.image;

import android.widget.ImageView;

/**
 * 下载并显示网络图片的实现（Volley 或 HttpURLConnection），由 ImageMgmr 使用。
 */
public interface ImageShower {

	/**
	 * @param loadingRes    加载中显示的图，0 表示不换
	 * @param failRes       失败时显示的图，0 表示不换
	 * @param width         解码的最大宽度（px），0 表示不限
	 * @param height        解码的最大高度（px），0 表示不限
	 * @param cacheInMemory 先查内存缓存，结果也放进内存缓存
	 * @param cacheOnDisk   先查磁盘缓存，下载的图也存到磁盘缓存
	 */
	void show(ImageView view, String url, int loadingRes, int failRes, ImageShowListener listener,
			int width, int height, boolean cacheInMemory, boolean cacheOnDisk);

	void clearMemoryCache();

	void clearDiskCache();
}
