/*
 * Test screen that shows the image at the url extra in iv1 using the Volley or the URLConnection
 * ImageShower, and lets two buttons clear its memory or disk cache. The useCache extra drives both
 * cache flags together, and the shower field keeps the chosen implementation for onClick.
 */
package com.sb.framework.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sb.framework.R;
import com.sb.framework.SB;
import com.sb.framework.http.image.ImageShower;
import com.sb.framework.http.image.ImageShowerUseUrlConnection;
import com.sb.framework.http.image.ImageShowerUseVolley;
import com.sb.framework.view.SBQuery;

/**
 * 测试网络图片：用所选的传输（"urlconnection" 或 "volly"）把 url 的图显示到 iv1。
 */
public class ImageViewActivity extends Activity implements View.OnClickListener {

	private ImageShower shower;

	/**
	 * @param useCache true 时先查内存、磁盘缓存，下载的图也存进去；false 时每次都重新下载
	 * @param worker   "urlconnection" 或 "volly"
	 */
	public static void startTestImageViewOnNet(Context context, String url, boolean useCache, String worker) {
		Intent i = new Intent(context, ImageViewActivity.class);
		i.putExtra("url", url);
		i.putExtra("useCache", useCache);
		i.putExtra("worker", worker);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view);
		setTitle(R.string.title_activity_image_view);
		Intent i = getIntent();
		boolean useCache = i.getBooleanExtra("useCache", false);
		// Only "volly" picks Volley; any other worker string gets the URLConnection shower.
		shower = "volly".equals(i.getStringExtra("worker")) ? new ImageShowerUseVolley()
				: new ImageShowerUseUrlConnection();
		SBQuery q = new SBQuery(this);
		q.id(R.id.btn_clean).clicked(this);
		q.id(R.id.btn_clean_disk_cache).clicked(this);
		// The width limit is the screen width and the height is 0. The gallery icon is the
		// placeholder and the alert icon the failure image, with no listener.
		shower.show((ImageView) q.id(R.id.iv1).getView(), i.getStringExtra("url"),
				android.R.drawable.ic_menu_gallery, android.R.drawable.ic_dialog_alert, null,
				SB.display.screenWidth, 0, useCache, useCache);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_image_view, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_clean) {
			shower.clearMemoryCache();
			Toast.makeText(this, "已清除内存缓存", Toast.LENGTH_SHORT).show();
		}
		// With the Volley shower the disk clear is only queued, so the toast can appear before it
		// has finished.
		if (v.getId() == R.id.btn_clean_disk_cache) {
			shower.clearDiskCache();
			Toast.makeText(this, "已清除磁盘缓存", Toast.LENGTH_SHORT).show();
		}
	}
}
