/*
 * Base for support-library fragments that inflate a content layout chosen through
 * setFragmentLayout and can bind a title bar found in the host activity. It reports page start and
 * end to Umeng on resume and pause. It also offers a lazily built spinner dialog, toasts and
 * keyboard hiding, all routed through getActivity(), so they need the fragment to be attached. The
 * dialog field is shared by the show, dismiss and cancel methods: shows reuse it, and a dismiss or
 * cancel of a showing dialog clears it.
 */
package com.alnetix.zhaoyang.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.util.CLog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
	private String TAG = getClass().getName();

	private ProgressDialog progressDialog;

	protected LayoutForTitle titleLayout;

	/**
	 * Both ids start at 0, meaning not set.
	 */
	private int contentLayoutResourceId = 0;
	private int titleLayoutResourceId = 0;

	/**
	 * Must be called before onCreateView runs, since that inflates contentLayoutResourceId; left
	 * at 0 there is no valid layout to inflate.
	 */
	public void setFragmentLayout(int titleLayoutResourceId, int contentLayoutResourceId) {
		this.contentLayoutResourceId = contentLayoutResourceId;
		this.titleLayoutResourceId = titleLayoutResourceId;
	}

	public abstract void initialViews();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(contentLayoutResourceId, container,false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Uses the concrete subclass's simple name as the page name, matching the onPageEnd call
		// in onPause.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A title id of 0 leaves titleLayout null.
		if (titleLayoutResourceId > 0) {
			// Looked up among the host activity's views, not the fragment's, so the bar must be in
			// the activity layout; the view with that id must be a LayoutForTitle or the cast
			// fails, and a missing id gives null.
			titleLayout =  (LayoutForTitle)getActivity().findViewById(titleLayoutResourceId);
			
		}
	}

	/**
	 * 显示进度条
	 */
	public final void showProgress() {
		FragmentActivity activity = getActivity();

		// A null activity means the fragment is detached, and a finishing activity or missing
		// window can't host a dialog.
		if (activity != null && activity.getWindow() != null && !activity.isFinishing()) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIcon(R.drawable.logo114);
				// This default title is fixed when the dialog is built.
				progressDialog.setTitle("正在加载中 ...");

				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
					
					}
				});
			}
			
			// Guarded so repeated calls while the dialog is up do nothing extra.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			
		}
	}

	public final void showProgress(String title) {
		FragmentActivity activity = getActivity();
		// A detached fragment (null activity) shows nothing, as in showProgress().
		if (activity != null && activity.getWindow() != null && !activity.isFinishing()) {

			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIcon(R.drawable.logo114);
				// Title is set only when the dialog is created; an undismissed earlier dialog
				// keeps its old title.
				progressDialog.setTitle(title);
				
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}

		}

	}

	/**
	 * 关闭进度条
	 */
	public final void dismissProgress() {
		try {
			// Only a showing dialog is dismissed and dropped; one the user already cancelled with
			// back stays in the field and is shown again by the next showProgress.
			if (progressDialog != null && progressDialog.isShowing()
					) {

				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface progressDialog) {
					
					}
				});
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			CLog.e(TAG, "exception!", e);
		}
	}
	
	
	/**
	 * 关闭进度条
	 */
	public final void cancelProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()
					) {

				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface progressDialog) {
						
					}

				});
				// cancel() also runs the cancel listener, replaced with a no-op above; the field
				// is then cleared as in dismissProgress.
				progressDialog.cancel();
				progressDialog = null;
			}
		} catch (Exception e) {
			CLog.e(TAG, "exception!", e);
		}
	}

	public void showToast(String title) {
		// getActivity() is null when the fragment is detached, so the toast needs an attached
		// fragment.
		Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();

	}

	public void showToast(int title) {
		Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();

	}

	/**
	 * 隐藏输入框
	 */
	protected void hideInputMethod() {
		// peekDecorView returns the decor view only if it already exists, so no keyboard call is
		// made before the window has content.
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

			// Flag 0 hides the keyboard whether it was opened implicitly or forced.
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
