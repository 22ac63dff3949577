/*
 * A Dialog whose content, style, animation, size and outside-touch behaviour are fixed in the
 * constructor. The constructor ends by calling onDialogCreated, so the callback passed in must be
 * non-null. Show and dismiss reach a callback only after setOnDialogClickedCallback installs
 * listeners. Clicks reach it only for views registered through addClickableView.
 */
package com.alnetix.zhaoyang.view.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SBDialog extends Dialog{
	private Activity activity;
	private int mode;
	private OnDialogCallback dialogCallback;
	public final static int MODE_EMBEDDED_TO_ACTIVITY = 1;
	public final static int MODE_ALONE_OUTSIDE_TOUCH_CANCEL = 2;
	public final static int MODE_ALONE_OUTSIDE_TOUCH_NOT_CANCEL = 3;
	/**
	 * @param context Activity
	 * @param width 对话框宽度, 填-1或-2表示自动(FILL_PARENT或WRAP_CONTENT)
	 * @param height 对话框高度, 填-1或-2表示自动(FILL_PARENT或WRAP_CONTENT)
	 * @param layoutId 资源文件
	 * @param styleId 样式
	 * @param animationStyle 动画styleId, 0表示没有动画
	 * @param mode MODE_* 常量之一
	 * @param callback
	 */
	public SBDialog(Activity context, int width, int height, int layoutId, int styleId,
			int animationStyle, final int mode, OnDialogCallback callback) {
		super(context, styleId);
		activity = context;
		setContentView(layoutId);
		this.mode = mode;
		// Only MODE_ALONE_OUTSIDE_TOUCH_CANCEL closes the dialog on an outside touch. Every other
		// value, including unknown ones, does not.
		if (mode == MODE_ALONE_OUTSIDE_TOUCH_CANCEL) {
			setCanceledOnTouchOutside(true);
		}else {
			setCanceledOnTouchOutside(false);
		}
		Window window = this.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		if (animationStyle != 0) {
			window.setWindowAnimations(animationStyle);
		}
		WindowManager.LayoutParams params = window.getAttributes();
		float density = getDensity(context);
		// Sizes other than MATCH_PARENT (-1) and WRAP_CONTENT (-2) are treated as dp and converted
		// to pixels. For example, width 300 at density 2.0 becomes 600 px. Automatic values leave
		// the window's current size untouched.
		if (isExactSize(width)) {
			params.width = (int)(width * density);
		}
		if (isExactSize(height)) {
			params.height = (int)(height * density);
		}
		
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		dialogCallback = callback;
		dialogCallback.onDialogCreated(this);
	}
	private boolean isExactSize(int size) {
		return size!=WindowManager.LayoutParams.MATCH_PARENT&&size!=WindowManager.LayoutParams.WRAP_CONTENT;
	}
	
	private float getDensity(Context context){
	     Resources resources = context.getResources();
	     DisplayMetrics DM = resources.getDisplayMetrics();
	     return DM.density;
	}
	
	public interface OnDialogCallback{
		void onShow(SBDialog dlg);
		void onDismiss();
		void onDialogCreated(SBDialog dlg);
		/**
		 * 点击了可点击控件
		 * @param view 
		 * @param id
		 */
		void onClick(View view,int id);
	}
	
	public void setOnDialogClickedCallback(final OnDialogCallback callback){
		dialogCallback = callback;
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				callback.onShow(SBDialog.this);
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				callback.onDismiss();
			}
		});
	}

	/**
	 * 设置 SBDialog 中 哪个控件是可以持有点击事件的,让它可以回调到OnDialogCallback.onClick(view, id)
	 * @param id
	 */
	public void addClickableView(final int id){
		// The id must exist in the content layout, or this throws NullPointerException before any
		// listener is attached.
		SBDialog.this.findViewById(id)
		.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dialogCallback is read at click time, so a later setOnDialogClickedCallback
				// redirects clicks.
				dialogCallback.onClick(SBDialog.this.findViewById(id), id);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In embedded mode Back also goes to the activity, and in the outside-cancel mode it
			// only dismisses. The super call runs in every mode.
			if (mode == MODE_EMBEDDED_TO_ACTIVITY) {
				dismiss();
				activity.onKeyDown(keyCode, event);
			} else if (mode == MODE_ALONE_OUTSIDE_TOUCH_CANCEL) {
				dismiss();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
