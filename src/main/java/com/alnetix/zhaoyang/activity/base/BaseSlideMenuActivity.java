/*
 * Base for activities with a sliding side menu: it extends SlidingFragmentActivity, forwards pause
 * and resume to JPush, and provides the same lazily built spinner dialog and toast helpers as the
 * other activity bases, without a static instance slot. The dialog field is shared by the show
 * methods, which build it on first use, and the dismiss and cancel methods, which drop it once a
 * showing dialog is closed.
 */
package com.alnetix.zhaoyang.activity.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.util.CLog;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseSlideMenuActivity extends SlidingFragmentActivity {
	private ProgressDialog progressDialog;
	private String TAG = getClass().getName();

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * Show loading dialog
	 */
	public final void showProgress() {
		// No dialog when the window is missing or the activity is finishing.
		if (this.getWindow() != null && !this.isFinishing()) {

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
			// Shown again even if already visible; a dialog built by this overload gets no title.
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
				// Only a newly built dialog gets this title; one kept from an earlier call keeps
				// its own.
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
			// A dialog hidden by a back press is not showing, so it is kept and reused.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			CLog.e(TAG, "exception!", e);
		}
	}

	public final void cancelProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
				// cancel() fires the no-op cancel listener, then the reference is cleared so the
				// next show rebuilds.
				progressDialog.cancel();
				progressDialog = null;
			}
		} catch (Exception e) {
			CLog.e(TAG, "exception!", e);
		}
	}

	public void toastLong(String title) {
		// Long toast bound to this activity, unlike the static helpers in the other bases.
		Toast.makeText(BaseSlideMenuActivity.this, title, Toast.LENGTH_LONG).show();

	}

	public void toastShort(String title) {
		Toast.makeText(BaseSlideMenuActivity.this, title, Toast.LENGTH_SHORT).show();

	}

}
