/*
 * Title bar view: it inflates the title_bar layout into itself, hides the left and right image
 * buttons until a setter supplies an image, and is the single click listener for the title text
 * and both buttons. Setters store one listener per target, and onClick routes each tap by view id
 * to the stored listener, ignoring taps whose listener is null. BaseFragment finds this view in
 * the host activity and exposes it to subclasses.
 */
package com.alnetix.zhaoyang.activity.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.chezhu.R;

public class LayoutForTitle extends FrameLayout implements View.OnClickListener {
	private TextView title;
	private ImageView leftbutton;
	private ImageView rightbutton;
	/**
	 * Plain View.OnClickListener fields, not the nested interfaces declared at the end of this
	 * class.
	 */
	private OnClickListener mOnLeftClickListener;
	private OnClickListener mOnTitleClickListener;
	private OnClickListener mOnRightClickListener;

	/**
	 * Only the XML-inflation constructor exists, so the bar is created from a layout file.
	 */
	public LayoutForTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTitleView(context);
	}

	private void initTitleView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the title_bar children directly to this
		// FrameLayout, which is why findViewById below finds them.
		inflater.inflate(R.layout.title_bar, this);

		leftbutton = (ImageView) findViewById(R.id.left_btn);
		rightbutton = (ImageView) findViewById(R.id.right_btn);
		title = (TextView) findViewById(R.id.title);
		// This view receives every click and forwards it in onClick, so setters only swap the
		// stored listener, never the view's own.
		leftbutton.setOnClickListener(this);
		rightbutton.setOnClickListener(this);
		title.setOnClickListener(this);
		// Both buttons start hidden; only a setter given an image makes one visible.
		leftbutton.setVisibility(View.GONE);
		rightbutton.setVisibility(View.GONE);
	}

	public void setTitleAndBothButton(String titleText, int leftPictureResourceId, OnClickListener leftClickListener, int rightPictureResourceId,
			OnClickListener rightClickListener) {
		// An image id of 0 skips that side, keeping its visibility and previous listener; e.g.
		// (title, 0, l1, R.drawable.x, l2) shows only the right button and ignores l1.
		if (leftPictureResourceId != 0) {
			leftbutton.setImageResource(leftPictureResourceId);
			leftbutton.setVisibility(View.VISIBLE);
			mOnLeftClickListener = leftClickListener;
		}
		if (rightPictureResourceId != 0) {
			rightbutton.setImageResource(rightPictureResourceId);
			rightbutton.setVisibility(View.VISIBLE);
			mOnRightClickListener = rightClickListener;
		}
		// The title click listener is left unchanged.
		setTitle(titleText);
	}

	public void setTitleAndBothButton(int titleText, int leftPictureResourceId, OnClickListener leftClickListener, int rightPictureResourceId,
			OnClickListener rightClickListener) {
		// Same rule as the string version: a 0 image id leaves that button as it was.
		if (leftPictureResourceId != 0) {
			leftbutton.setImageResource(leftPictureResourceId);
			leftbutton.setVisibility(View.VISIBLE);
			mOnLeftClickListener = leftClickListener;
		}
		if (rightPictureResourceId != 0) {
			rightbutton.setImageResource(rightPictureResourceId);
			rightbutton.setVisibility(View.VISIBLE);
			mOnRightClickListener = rightClickListener;
		}
		setTitle(titleText);
	}

	/**
	 * 设置标题
	 * 
	 * @param text
	 */
	public void setTitle(String text) {
		// Keeps any title click listener set earlier.
		title.setText(text);
	}

	/**
	 * 设置标题
	 * 
	 * @param text
	 */
	public void setTitle(int text) {
		title.setText(text);
	}

	/**
	 * 设置标题，并添加标题点击事件
	 * 
	 * @param text
	 * @param onClickListener
	 */
	public void setTitle(String text, final OnClickListener onClickListener) {
		title.setText(text);
		// Passing null removes the title's click action, since onClick skips null listeners.
		mOnTitleClickListener = onClickListener;
	}
	/**
	 * 设置标题，并添加标题点击事件
	 * 
	 * @param text
	 * @param onClickListener
	 */
	public void setTitle(int text, final OnClickListener onClickListener) {
		title.setText(text);
		mOnTitleClickListener = onClickListener;
	}

	/**
	 * 设置左侧功能按钮，并添加点击事件
	 * 
	 * @param drawable
	 *            显示的图片
	 * @param leftClickListener
	 *            左侧按钮的点击事件
	 */
	public void setLeftButton(Drawable drawable, final OnClickListener leftClickListener) {
		leftbutton.setImageDrawable(drawable);
		// The button becomes visible even when the drawable is null.
		leftbutton.setVisibility(View.VISIBLE);
		mOnLeftClickListener = leftClickListener;
	}

	/**
	 * 设置左侧功能按钮，并添加点击事件
	 * 
	 * @param imageResourceId
	 *            显示的图片资源
	 * @param leftClickListener
	 *            左侧按钮的点击事件
	 */
	public void setLeftButton(int imageResourceId, final OnClickListener leftClickListener) {
		leftbutton.setImageResource(imageResourceId);
		leftbutton.setVisibility(View.VISIBLE);
		mOnLeftClickListener = leftClickListener;
	}

	public void setLeftButton(int imageResourceId, int picid, final OnClickListener leftClickListener) {
		leftbutton.setImageResource(imageResourceId);
		// The second id is the button's background, drawn behind the image.
		leftbutton.setBackgroundResource(picid);
		leftbutton.setVisibility(View.VISIBLE);
		mOnLeftClickListener = leftClickListener;
	}

	/**
	 * 设置置右侧功能按钮，并添加点击事件
	 * 
	 * @param drawable
	 *            显示的图片
	 * @param onRightClickListener
	 *            右侧按钮的点击事件
	 */
	public void setRightButton(Drawable drawable, final OnClickListener onRightClickListener) {
		rightbutton.setImageDrawable(drawable);
		rightbutton.setVisibility(View.VISIBLE);
		mOnRightClickListener = onRightClickListener;
	}

	/**
	 * 设置置右侧功能按钮，并添加点击事件
	 * 
	 * @param imageResourceId
	 *            显示的图片资源
	 * @param onRightClickListener
	 *            右侧按钮的点击事件
	 */
	public void setRightButton(int imageResourceId, final OnClickListener onRightClickListener) {
		rightbutton.setImageResource(imageResourceId);
		rightbutton.setVisibility(View.VISIBLE);
		mOnRightClickListener = onRightClickListener;
	}

	public void setRightButton(int imageResourceId, int picResourceId, final OnClickListener onRightClickListener) {
		rightbutton.setImageResource(imageResourceId);
		// Background resource sits behind the image, as in the three-argument left setter.
		rightbutton.setBackgroundResource(picResourceId);
		rightbutton.setVisibility(View.VISIBLE);
		mOnRightClickListener = onRightClickListener;
	}

	@Override
	public void onClick(View v) {
		// Ids come from the inflated title_bar, so each case matches one of the three views wired
		// in initTitleView.
		switch (v.getId()) {
		case R.id.title:
			if (mOnTitleClickListener != null) {
				mOnTitleClickListener.onClick(v);
			}
			break;
		case R.id.left_btn:
			if (mOnLeftClickListener != null) {
				mOnLeftClickListener.onClick(v);
			}
			break;
		case R.id.right_btn:
			if (mOnRightClickListener != null) {
				mOnRightClickListener.onClick(v);
			}
			break;
		}
	}

	/**
	 * 左侧按钮的点击事件接口，有关左侧按钮的相关操作可在此处理
	 */
	public static interface OnLeftClickListener {
		/**
		 * A separate type from View.OnClickListener, so an implementation can't be passed to the
		 * button setters directly.
		 */
		public void onClick(View v);
	}

	/**
	 * 右侧按钮的点击事件接口，有关右侧按钮的相关操作可在此处理
	 */
	public static interface OnRightClickListener {
		public void onClick(View v);
	}

	/**
	 * 标题点击事件
	 */
	public static interface OnTitleClickListener {
		public void onClick(View v);
	}

}
