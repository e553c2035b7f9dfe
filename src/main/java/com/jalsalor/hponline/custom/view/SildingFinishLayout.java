package com.jalsalor.hponline.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 右滑关闭的容器：包住页面内容，向右横向拖动时内容跟着手指移出，
 * 松手时拖过宽度的 1/3 就滑出并回调 onSildingFinish()，否则弹回。
 * 子 View 调了 requestDisallowInterceptTouchEvent（如正在翻页的 ViewPager）时不抢事件。
 * setTouchView 设定后，只有按在该 View 上开始的拖动才算数。
 */
public class SildingFinishLayout extends RelativeLayout {

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}

	private static final int DURATION = 300;

	private OnSildingFinishListener onSildingFinishListener;
	private boolean enableSilding = true;
	private View touchView;

	private final int mTouchSlop;
	private final Scroller mScroller;
	private float downX;
	private float downY;
	/** 本次按下可以开始右滑 */
	private boolean canSilding;
	/** 正在右滑 */
	private boolean isSilding;
	/** 正在滑出，滑完即回调 */
	private boolean isFinish;

	public SildingFinishLayout(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
	}

	public void setOnSildingFinishListener(OnSildingFinishListener l) {
		onSildingFinishListener = l;
	}

	/** 开关右滑关闭 */
	public void setEnableSilding(boolean enable) {
		enableSilding = enable;
	}

	/** 只有在这个 View 上按下才能开始右滑 */
	public void setTouchView(View touchView) {
		this.touchView = touchView;
	}

	private void onDown(MotionEvent ev) {
		downX = ev.getRawX();
		downY = ev.getRawY();
		isSilding = false;
		canSilding = enableSilding && !isFinish && mScroller.isFinished() && inTouchView(ev);
	}

	private boolean inTouchView(MotionEvent ev) {
		if (touchView == null) {
			return true;
		}
		Rect r = new Rect();
		return touchView.getGlobalVisibleRect(r) && r.contains((int) ev.getRawX(), (int) ev.getRawY());
	}

	/** 向右、且横向多于纵向、超过阈值，才算右滑 */
	private boolean isRightDrag(MotionEvent ev) {
		float dx = ev.getRawX() - downX;
		float dy = ev.getRawY() - downY;
		return dx > mTouchSlop && Math.abs(dy) < dx;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (canSilding && isRightDrag(ev)) {
				isSilding = true;
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子 View 接手按下事件时由这里跟踪
			onDown(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isSilding && canSilding && isRightDrag(ev)) {
				isSilding = true;
			}
			if (isSilding) {
				int dx = (int) Math.max(0, ev.getRawX() - downX);
				scrollTo(-dx, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isSilding) {
				isSilding = false;
				if (-getScrollX() >= getWidth() / 3) {
					scrollOut();
				} else {
					scrollBack();
				}
			}
			return true;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 滑出屏幕，结束后回调 */
	private void scrollOut() {
		isFinish = true;
		int startX = getScrollX();
		int dx = -(getWidth() + startX);
		mScroller.startScroll(startX, 0, dx, 0, DURATION);
		postInvalidate();
	}

	/** 弹回原位 */
	private void scrollBack() {
		int startX = getScrollX();
		mScroller.startScroll(startX, 0, -startX, 0, DURATION);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
			if (mScroller.isFinished() && isFinish) {
				isFinish = false;
				if (onSildingFinishListener != null) {
					onSildingFinishListener.onSildingFinish();
				}
				// 回调没有关闭页面（如改为弹确认框）时把内容放回来
				if (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing()) {
					scrollTo(0, 0);
				}
			}
		}
	}
}
