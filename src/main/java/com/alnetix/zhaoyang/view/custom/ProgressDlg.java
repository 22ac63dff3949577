/*
 * A wrap-content loading dialog using layout_loading and style ZYDialog1, with no animation. It
 * runs in embedded mode, so Back closes it and reaches the activity. All of its callbacks are
 * empty.
 */
package com.alnetix.zhaoyang.view.custom;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.alnetix.chezhu.R;

public class ProgressDlg extends SBDialog{

	public ProgressDlg(Activity c) {
		super(c, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				R.layout.layout_loading,
				R.style.ZYDialog1, 0, SBDialog.MODE_EMBEDDED_TO_ACTIVITY,
				new OnDialogCallback() {
					
					@Override
					public void onShow(SBDialog d) {
						
					}
					
					@Override
					public void onDismiss() {
						
					}
					
					@Override
					public void onDialogCreated(SBDialog d) {
						
					}
					
					@Override
					public void onClick(View v, int id) {
						
					}
				});
	}
}
