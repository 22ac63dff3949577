/*
 * Full-screen tutorial that shows one image, passed by drawable id in an extra, and closes on tap;
 * startTeach builds that Intent.
 */
package com.alnetix.zhaoyang.teach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alnetix.chezhu.R;

/**
 * 教程界面：全屏显示一张图片，点击关闭
 */
public class SimpleTeachActivity extends Activity {

	private static final String EXTRA_DRAWABLE = "drawableId";

	public static void startTeach(Activity activity, int drawableId) {
		Intent it = new Intent(activity, SimpleTeachActivity.class);
		it.putExtra(EXTRA_DRAWABLE, drawableId);
		activity.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_simple_teach);
		ImageView iv = (ImageView) findViewById(R.id.iv_simple_teach);
		// Falls back to 0 when the extra is missing.
		iv.setImageResource(getIntent().getIntExtra(EXTRA_DRAWABLE, 0));
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
