/*
 * Base for plain activities: each onCreate stores the new instance in a static slot that the
 * static showToast helpers use as context, and pause and resume are forwarded to the JPush and
 * Umeng SDKs. It also offers shared helpers for one lazily built spinner dialog, toasts, starting
 * activities and hiding the soft keyboard. The dialog field is shared by showProgress,
 * dismissProgress and cancelProgress: a show builds it on first use, and a dismiss or cancel of a
 * showing dialog drops it so the next show builds a fresh one.
 */
package com.alnetix.zhaoyang.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.util.CLog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
	protected boolean mHandleBackKey;
	private String TAG = getClass().getName();
	private ProgressDialog progressDialog;

	/**
	 * Overwritten by every onCreate of any subclass, so it points at the most recently created
	 * instance, which need not be the one on screen.
	 */
	private static BaseActivity mActivity;

	/**
	 * Set to the application context, which lives as long as the process rather than this
	 * activity.
	 */
	public Context mcontext;

	public abstract void initialViews();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mHandleBackKey = false;
		mcontext = getApplicationContext();
	}

	public static Activity getActivity() {
		return mActivity;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each SDK pause call here pairs with the matching resume call in onResume.
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void loadData(final Intent intent) {
	};
	

	/**
	 * Show loading dialog
	 */
	public final void showProgress() {
		// Skips the dialog when the window is gone or the activity is finishing, since a dialog
		// can't be attached to such a window.
		if (this.getWindow() != null && !this.isFinishing()) {

			// Built once and reused; a dialog kept from an earlier call keeps its old title and
			// settings.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIcon(R.drawable.loading);
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
			}
			// Called even if the dialog is already showing.
			progressDialog.show();
		}

	}

	public final void showProgress(String title) {
		if (this.getWindow() != null && !this.isFinishing()) {

			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIcon(R.drawable.loading);
				// The title is applied only when the dialog is built here; if an earlier dialog
				// was never dismissed, showProgress("A") then showProgress("B") still shows "A".
				progressDialog.setTitle(title);
			}
			progressDialog.show();
		}

	}

	/**
	 * Dismiss loading dialog
	 */
	public final void dismissProgress() {
		try {
			// Acts only on a showing dialog; one the user hid with back (it is cancelable) stays
			// in the field and is reused by the next show.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				progressDialog.dismiss();
				// Cleared so the next showProgress builds a new dialog with the title it is given.
				progressDialog = null;
			}
		} catch (Exception e) {
			// Errors from dismissing, for example after the window is gone, are logged and not
			// rethrown.
			CLog.e(TAG, "exception!", e);
		}
	}
	
	public final void cancelProgress(){
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
				// Unlike dismiss, cancel also fires the cancel listener, replaced by a no-op just
				// above.
				progressDialog.cancel();
				progressDialog = null;
			}
		} catch (Exception e) {
			CLog.e(TAG, "exception!", e);
		}
	}

	/**
	 * 
	 * Show toast
	 * 
	 * @param message
	 *            the message
	 */
	public static void showToast(String message) {
		// Uses the static instance, so the toast is tied to whichever instance was created last.
		Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 
	 * Show toast
	 * 
	 * @param sid
	 *            the message id in string.xml
	 */
	public static void showToast(int sid) {
		Toast.makeText(mActivity, sid, Toast.LENGTH_SHORT).show();
	}

	public void toastLong(String title) {
		Toast.makeText(BaseActivity.this, title, Toast.LENGTH_LONG).show();

	}

	public void toastShort(String title) {
		Toast.makeText(BaseActivity.this, title, Toast.LENGTH_SHORT).show();

	}

	public void go(Class<?> tag) {
		startActivity(new Intent(this, tag));
	}

	public void go(Intent intent) {
		startActivity(intent);
	}

	public void go(Class<?> tag, Bundle bundle) {
		Intent intent = new Intent(this, tag);

		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 获取需要数据时使用
	 * 
	 * @param tag
	 * @param bundle
	 * @param requestCode
	 */
	public void goForResult(Class<?> tag, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, tag);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The started activity's result returns to onActivityResult with this requestCode.
		startActivityForResult(intent, requestCode);
	}

	protected void hideInputMethod() {
		View view = getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it open.
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
