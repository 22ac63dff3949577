package com.alnetix.zhaoyang.view.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alnetix.chezhu.R;

/**
 * 行可左滑打开的ListView。每行是一个FrameLayout，底层back(删除)上叠着front；
 * 左滑时front平移，打开后只留下左边offsetLeft像素的front，露出右侧的back。
 * 松手时滑过一半则打开，否则合上；同一时刻只开一行，另一行打开或回滑时合上。
 * 点击front回调onClickFrontView，点击露出的back回调onClickBackView。
 */
public class SwipeListView extends ListView {

	private float offsetLeft;
	private long animationTime = 250;
	private SwipeListViewListener listener = new BaseSwipeListViewListener();
	private final int slop;

	private float downX, downY;
	private int downPosition;
	private View downRow, downFront;
	private boolean swiping, scrolling;

	private int openedPosition = INVALID_POSITION;
	private View openedRow;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 行被回收时回到合上状态
		setRecyclerListener(new RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				View front = view.findViewById(R.id.front);
				if (front != null) {
					front.animate().cancel();
					front.setTranslationX(0);
				}
				if (view == openedRow) {
					openedRow = null;
					openedPosition = INVALID_POSITION;
				}
			}
		});
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openedRow = null;
		openedPosition = INVALID_POSITION;
		super.setAdapter(adapter);
		listener.onListChanged();
	}

	/** 合上打开着的行 */
	private void closeOpenedItems() {
		if (openedRow != null) {
			move(openedRow, openedPosition, false);
		}
	}

	/** 打开时front平移的距离 */
	private float openDistance(View front) {
		return front.getWidth() - offsetLeft;
	}

	private void move(View row, final int position, final boolean open) {
		View front = row.findViewById(R.id.front);
		if (open) {
			openedPosition = position;
			openedRow = row;
		} else if (position == openedPosition) {
			openedPosition = INVALID_POSITION;
			openedRow = null;
		}
		front.animate().translationX(open ? -openDistance(front) : 0).setDuration(animationTime)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						if (open) {
							listener.onOpened(position, false);
						} else {
							listener.onClosed(position, false);
						}
					}
				});
	}

	/** 把手势交给自己处理后，让ListView取消按下和滚动 */
	private void cancelSuper(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			swiping = false;
			scrolling = false;
			downPosition = pointToPosition((int) x, (int) y);
			downRow = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
			downFront = downRow == null ? null : downRow.findViewById(R.id.front);
			break;
		case MotionEvent.ACTION_MOVE:
			if (downFront == null || scrolling) {
				break;
			}
			float dx = x - downX;
			boolean opened = downPosition == openedPosition;
			if (!swiping) {
				if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(y - downY)) {
					swiping = true;
					cancelSuper(ev);
					downFront.animate().cancel();
					getParent().requestDisallowInterceptTouchEvent(true);
					if (opened) {
						listener.onStartClose(downPosition, false);
					} else {
						closeOpenedItems();
						listener.onStartOpen(downPosition, 0, false);
					}
				} else {
					scrolling = Math.abs(y - downY) > slop;
					break;
				}
			}
			float distance = openDistance(downFront);
			float t = Math.max(-distance, Math.min(0, (opened ? -distance : 0) + dx));
			downFront.setTranslationX(t);
			listener.onMove(downPosition, t);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (downFront == null) {
				break;
			}
			if (swiping) {
				swiping = false;
				move(downRow, downPosition, downFront.getTranslationX() < -openDistance(downFront) / 2);
				return true;
			}
			if (!scrolling && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				cancelSuper(ev);
				// front的右边缘(含平移)以右是露出的back
				if (x - downRow.getLeft() < downFront.getRight() + downFront.getTranslationX()) {
					listener.onClickFrontView(downPosition);
				} else {
					listener.onClickBackView(downPosition);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
