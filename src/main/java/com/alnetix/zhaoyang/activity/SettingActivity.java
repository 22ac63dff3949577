/*
 * Shows the settings screen: a title bar whose back button closes it, a version row, toggles, a
 * cache-clear button and links to feedback and about screens. An update check starts in onCreate,
 * and its asynchronous result sets the version label and stores the response the version row needs
 * to show the update dialog. The push and night-mode toggles only flip their own selected state.
 * Clearing the cache deletes the files directly inside the app's cache directory.
 */
package com.alnetix.zhaoyang.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.activity.base.TitleActivity;
import com.sb.framework.view.SBQuery;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class SettingActivity extends TitleActivity implements OnClickListener {



    private ImageView isPushIv;
    SBQuery q;
    /**
     * Set only when the check reports status 0 and cleared on status 1; the version row shows a
     * dialog only while it is non-null.
     */
    private UpdateResponse updateResponse;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_setting);
		q = new SBQuery(this);

		setTopTitle("设置", R.drawable.title_back_btn, 0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0,
				0, null);

		initialViews();

        // Lets the check run on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // Registered before update(this) so that this call's result reaches this listener; any
        // status other than 0 or 1 leaves the label and the stored response unchanged.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        App.setIfNeedUpdate(true);
                        SettingActivity.this.updateResponse = updateInfo;
                        q.id(R.id.tv_a).text("有新版本");
                        q.id(R.id.tv_a).textColor(Color.RED);
                        break;
                    case 1: // has no update
                        App.setIfNeedUpdate(false);
                        q.id(R.id.tv_a).text("已是最新");
                        q.id(R.id.tv_a).textColor(Color.BLACK);
                        SettingActivity.this.updateResponse = null;
                        break;
                    default:
                        break;
                }
            }
        });
        // Returns at once; the result arrives later through the listener above.
        UmengUpdateAgent.update(this);

        q.id(R.id.rl_version).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app-wide flag alone is not enough, because until this screen's listener has
                // stored a response there is nothing to pass to the dialog.
                if (App.getIfNeedUpdate() && updateResponse != null) {
                    UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateResponse);
                }
            }
        });
	}

	@Override
	protected void onDestroy() {
		// The agent keeps its listener statically; this screen's goes with it.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

	@Override
	public void initialViews() {
        isPushIv = (ImageView)findViewById(R.id.iv_is_push);
		ImageView clearMemoryIv = (ImageView) findViewById(R.id.iv_clear_memory);
        ImageView moonModeIv = (ImageView) findViewById(R.id.iv_moon_mode);
		
		RelativeLayout feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
		RelativeLayout aboutUsLayout = (RelativeLayout) findViewById(R.id.rl_about_us);
		
		clearMemoryIv.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		
		// Only the view's selected state changes; nothing is saved or sent from here.
		isPushIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isPushIv.isSelected()){
					isPushIv.setSelected(false);
				}else{
					isPushIv.setSelected(true);
				}
			}
		});
        moonModeIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(v.isSelected()){
                    v.setSelected(false);
                }else{
                    v.setSelected(true);
                }
            }
        });
	}

	@Override
	public void onClick(View v) {
		// The push and night-mode toggles have their own listeners, so only these three views
		// reach this switch.
		switch (v.getId()) {
		case R.id.iv_clear_memory:
			cleanInternalCache();
			break;
		case R.id.rl_feedback:
			go(FeedbackActivity.class);
			break;
		case R.id.rl_about_us:
			go(AboutUsActivity.class);
			break;

		default:
			break;
		}
	}

	
	
	
	/**
	 * 清除本应用内部缓存目录下的文件
	 */
	public void cleanInternalCache() {
		deleteFilesByDirectory(getCacheDir());
	}
	
	
	/**
	 * 删除目录下的文件(不包含子目录内容)
	 * 
	 * @param directory 
	 */
	private void deleteFilesByDirectory(File directory) {
		// A missing path or a plain file does nothing; a subdirectory is removed only if already
		// empty, since File.delete does not remove a non-empty directory.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}
	

	
}
