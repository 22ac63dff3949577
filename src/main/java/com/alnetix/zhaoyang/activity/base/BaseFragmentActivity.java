/*
 * Base for fragment-hosting activities, following the plain activity base on FragmentActivity:
 * each onCreate stores this instance in a static slot used by the static toast helpers, and pause
 * and resume are forwarded to Umeng only. One lazily built spinner dialog is shared by
 * showProgress, dismissProgress and cancelProgress; a show builds it on first use and closing a
 * showing dialog drops it. It adds checkNetwork, which toasts a message and returns false when the
 * network check fails.
 */
package com.alnetix.zhaoyang.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.util.CLog;
import com.alnetix.zhaoyang.util.NetUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends FragmentActivity {
	protected boolean mHandleBackKey;
	private String TAG = getClass().getName();
	private ProgressDialog progressDialog;

	/**
	 * Separate from the plain activity base's slot; holds only the last created instance of this
	 * class's subclasses.
	 */
	private static BaseFragmentActivity mActivity;

	public Context mcontext;

	public abstract void initialViews();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaced on every creation, so after activity A and then B are created, showToast uses B
		// even while A is back on screen.
		mActivity = this;
		mHandleBackKey = false;
		// Application context, alive for the whole process.
		mcontext = getApplicationContext();
	}

	public static Activity getActivity() {
		return mActivity;
	}

	@Override
	protected void onPause() {
		super.onPause();
	
		// Only Umeng is informed here; no JPush pause or resume call is made.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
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
		// No dialog is shown when the window is gone or the activity is finishing.
		if (this.getWindow() != null && !this.isFinishing()) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIcon(R.drawable.logo114);
				// Default title applied only when the dialog is first built; a later
				// showProgress(title) on the same dialog keeps it.
				progressDialog.setTitle("正在加载中 ...");
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
			}
			// show() runs even when the dialog is already visible.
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
				progressDialog.setIcon(R.drawable.logo114);
				// Example: showProgress() then showProgress("Saving") still shows the default
				// loading title, since the dialog already exists.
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
			// Skips a dialog the user already cancelled with back; that dialog stays in the field
			// for reuse.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				progressDialog.dismiss();
				// Dropping the reference makes the next show build a new dialog with its own
				// title.
				progressDialog = null;
			}
		} catch (Exception e) {
			// Failures while dismissing are logged rather than passed to the caller.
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
				// cancel() triggers the no-op cancel listener set above, then the field is
				// cleared.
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
		// Static, so it uses the last created instance as context rather than the caller.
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
		// The result returns to onActivityResult with the given requestCode.
		startActivityForResult(intent, requestCode);
	}

	protected void hideInputMethod() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS keeps the keyboard if the user forced it open.
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 检查网络是否可用，若网络不可用，弹出错误提示
	 * 
	 * @return
	 */
	protected boolean checkNetwork() {
		// Starts as available, so the method returns true unless NetUtil.checkNet reports no
		// network.
		boolean netWorkAvailable = true;
		if (!NetUtil.checkNet(this)) {
			// Goes through the static toast, so the message uses the last created instance as
			// context.
			showToast("网络异常,请检查网络!");
			netWorkAvailable = false;
		}
		return netWorkAvailable;
	}
}
