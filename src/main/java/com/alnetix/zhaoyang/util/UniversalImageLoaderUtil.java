package com.alnetix.zhaoyang.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader 的配置与获取
 */
public class UniversalImageLoaderUtil {

	private static final UniversalImageLoaderUtil instance = new UniversalImageLoaderUtil();

	public static UniversalImageLoaderUtil getInstance() {
		return instance;
	}

	/** 用应用的Context配置并初始化 ImageLoader */
	public void setContext(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}
}
