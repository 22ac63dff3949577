/*
 * Decides, for each gesture, whether the parent may take the touch stream from this WebView. The
 * parent gets the drag only when the page sits at its top or bottom edge and the finger pushes
 * past that edge. onTouchEvent recomputes isScroll on each move and passes it to
 * requestDisallowInterceptTouchEvent.
 */
package com.alnetix.zhaoyang.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class DaredWebView extends WebView {
	private Context context;
	public DaredWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DaredWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DaredWebView(Context context) {
		super(context);
	}
	/**
	 * When true, the parent is told not to intercept. The same flag is returned from
	 * onInterceptTouchEvent.
	 */
	private boolean isScroll = true;
	PointF downP = new PointF();
	PointF curP = new PointF();
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return isScroll;
	}
	private boolean isTop(){
		return getScrollY()==0;
    }
	
	@SuppressLint("NewApi")
	private boolean isBottom(){
        // Content height (in page units) is scaled by the page's zoom scale; under one pixel of
        // remaining content counts as bottom.
        return getContentHeight() * getScale() - (getHeight() + getScrollY()) < 1;
    }
	
	public boolean onTouchEvent(MotionEvent event) {
		int action = MotionEventCompat.getActionMasked(event);
		if (action == MotionEvent.ACTION_DOWN) {
			isScroll = true;
			curP.x = downP.x = event.getX();
			curP.y = downP.y = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (action == MotionEvent.ACTION_MOVE) {
			// Uses the last pointer's y. curP is set only on ACTION_DOWN, so direction is measured
			// from where the gesture started.
			float moveY = event.getY(event.getPointerCount() - 1);
			if (isBottom()) {
				isScroll = false;
			}
			if (isBottom() && curP.y-moveY < 0) {
				isScroll = true;
			}
			// The top checks run last, so the top rule wins when the content fits on screen.
			// Example: a press at y=300 moved to y=200 while at the top gives 100>0, so the view
			// keeps the drag.
			if (isTop()) {
				isScroll = false;
			}
			if (isTop() && curP.y-moveY > 0) {
				isScroll = true;
			}
			getParent().requestDisallowInterceptTouchEvent(isScroll);
		} else if (action == MotionEvent.ACTION_UP) {
			isScroll = false;
		}
		return super.onTouchEvent(event);
	}
}
