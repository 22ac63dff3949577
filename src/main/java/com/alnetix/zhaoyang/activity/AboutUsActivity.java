/*
 * Shows a titled screen whose back button closes it, then fills the version label with
 * App.getVersion() after the word for version.
 */
package com.alnetix.zhaoyang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.activity.base.TitleActivity;

/**
 * 关于我们：显示版本号
 */
public class AboutUsActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_about_us);
		setTopTitle("关于我们", R.drawable.title_back_btn, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null);
		// Runs after setContent so the version TextView exists when initialViews looks it up.
		initialViews();
	}

	@Override
	public void initialViews() {
		((TextView) findViewById(R.id.tv_about_version)).setText("版本 " + App.getVersion());
	}
}
