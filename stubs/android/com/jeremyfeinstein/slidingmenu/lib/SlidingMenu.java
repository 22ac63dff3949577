// Stand-in for the SlidingMenu library's SlidingMenu (the library is not served): a frame with the
// menu behind and the content above; showing the menu slides the content right, leaving
// behindOffset px of it visible, and a tap on that part closes the menu again.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private View menu;
	private View content;
	private int behindOffset;
	private boolean showing;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View v) {
		if (menu != null) {
			removeView(menu);
		}
		menu = v;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = behindOffset;
		addView(menu, 0, lp);
		menu.setVisibility(showing ? View.VISIBLE : View.GONE);
	}

	public void setContent(View v) {
		if (content != null) {
			removeView(content);
		}
		content = v;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** px of the content left visible while the menu shows */
	public void setBehindOffset(int px) {
		behindOffset = px;
		if (menu != null) {
			((LayoutParams) menu.getLayoutParams()).rightMargin = px;
			menu.requestLayout();
		}
	}

	public boolean isMenuShowing() {
		return showing;
	}

	private void showMenu() {
		showing = true;
		menu.setVisibility(View.VISIBLE);
		place();
	}

	public void showContent() {
		showing = false;
		menu.setVisibility(View.GONE);
		place();
	}

	/**
	 * Switches at once, with no slide animation and no swipe to open; the library animates and
	 * follows drags.
	 */
	public void toggle() {
		if (showing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void place() {
		content.setTranslationX(showing ? Math.max(0, getWidth() - behindOffset) : 0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		place();
	}

	// 菜单打开时，点在露出的内容上只关闭菜单
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return showing && ev.getX() >= getWidth() - behindOffset;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (showing && ev.getX() >= getWidth() - behindOffset) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				showContent();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
