package com.sb.framework.http.image;

import android.widget.ImageView;

/**
 * 网络图片的统一入口：应用启动时配置一个 ImageShower，之后用 showImage 显示图片。
 */
public class ImageMgmr {

	private static ImageShower shower;

	public static void configDownloaderAndShower(ImageShower imageShower) {
		shower = imageShower;
	}

	/**
	 * 把 url 的图显示到 view 上，参数见 {@link ImageShower#show}。listener 可为 null。
	 */
	public static void showImage(ImageView view, String url, int loadingRes, int failRes,
			ImageShowListener listener, int width, int height, boolean cacheInMemory, boolean cacheOnDisk) {
		shower.show(view, url, loadingRes, failRes, listener, width, height, cacheInMemory, cacheOnDisk);
	}
}
