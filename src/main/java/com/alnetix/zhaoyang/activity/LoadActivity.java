/*
 * Splash screen: it fades the load image from 30% to full opacity over 3000 ms, and when the fade
 * ends a new thread opens the guide on first launch or MainZYActivity afterwards, then finishes
 * the splash.
 */
package com.alnetix.zhaoyang.activity;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.ZYConfig;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.sb.framework.SB;

public class LoadActivity extends BaseActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
		ImageView loadImageView = (ImageView) findViewById(R.id.iv_load_image);
		loadImageView.setAnimation(anim);
		anim.setDuration(3000);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				new Thread(){
					public void run() {
						// The first-run flag is cleared right after the guide is requested, so
						// later launches go straight to MainZYActivity.
						if (ZYConfig.isFirstForGuidePage()) {
							//第一次进入显示引导页
							go(GuideActivity.class);
							ZYConfig.setFirstForGuidePage();//设置第一个页面的为False,不再显示引导页
							
						} else {
							
							SB.activity.startActivity(LoadActivity.this, MainZYActivity.class);
						}
						// Runs after either branch, so the splash does not stay in the back stack.
						finish();
						
					};
				}.start();
			}
		});
		
	}
	@Override
	public void initialViews() {
	}
}
