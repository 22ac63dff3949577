package com.sb.framework.http.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 一张图显示的结果（主线程）。
 */
public interface ImageShowListener {

	void onShown(ImageView view, String url, Bitmap bitmap);

	void onFailed(ImageView view, String url, String error);
}
