/*
 * Holds either an Activity or a root View as the search scope, plus a current view that id() sets
 * and every later call acts on. Calls must start with id() on a set scope. The casts in text,
 * textTrim, textColor and image require the current view to be a TextView or an ImageView.
 */
package com.sb.framework.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 链式的 View 助手：id(...) 选中一个 View，其后的调用都作用于它。
 * 在 Activity 或某个根 View 里按 id 查找。
 */
public class SBQuery {

	private Activity act;
	private View root;
	private View view;

	public SBQuery() {
	}

	public SBQuery(Activity act) {
		this.act = act;
	}

	public SBQuery(View root) {
		this.root = root;
	}

	/** 换成在这个 Activity 里查找 */
	public SBQuery activity(Activity act) {
		this.act = act;
		// Clears root because id() prefers root over the activity when both are set.
		this.root = null;
		return this;
	}

	public SBQuery id(int id) {
		// Replaces the current view, searching root when one is set and the activity otherwise.
		view = root != null ? root.findViewById(id) : act.findViewById(id);
		return this;
	}

	public View getView() {
		return view;
	}

	public SBQuery visibility(int visibility) {
		view.setVisibility(visibility);
		return this;
	}

	public SBQuery text(CharSequence text) {
		((TextView) view).setText(text);
		return this;
	}

	/** 当前 TextView 的文字，去掉首尾空白 */
	public String textTrim() {
		return ((TextView) view).getText().toString().trim();
	}

	public SBQuery textColor(int color) {
		((TextView) view).setTextColor(color);
		return this;
	}

	public SBQuery clicked(View.OnClickListener listener) {
		view.setOnClickListener(listener);
		return this;
	}

	public SBQuery image(int resId) {
		((ImageView) view).setImageResource(resId);
		return this;
	}

	public SBQuery background(int resId) {
		view.setBackgroundResource(resId);
		return this;
	}

	public SBQuery focusable(boolean focusable) {
		// Both flags are set together so that focus behaves the same with keys and in touch mode.
		view.setFocusable(focusable);
		view.setFocusableInTouchMode(focusable);
		return this;
	}
}
