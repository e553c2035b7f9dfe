/*
 * A ScrollView that scrolls only while its left edge is at or left of screen x 0. Interception and
 * touch handling both read the on-screen position on each event. When the view sits further right,
 * children keep their touches and move or up events never reach the ScrollView.
 */
package com.jalsalor.hponline.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.jalsalor.hponline.common.util.HLog;

public class ScrollViewExtend extends ScrollView {
	/** 滑动距离及坐标 */
	private float xDistance, yDistance, xLast, yLast, xUp;
	/** 标记的中变量 */
	float xDown;
	private int mTouchSlop;
	private Context context;
	@SuppressWarnings("unused")
	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		ViewConfiguration conf = ViewConfiguration.get(context);
		mTouchSlop = conf.getScaledTouchSlop();
		// Logs the scaled touch slop for this device.
		HLog.d("ScrollViewExtend", "" + 	mTouchSlop);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int[] location = new int[2];
		
		getLocationOnScreen(location);
		if(location[0] <= 0){// 仅当视图未向右偏移时才拦截
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean flag = false;
		
		int[] location = new int[2];
		
		getLocationOnScreen(location);
		
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Down is always passed on after the per-gesture tracking values are reset.
				xDistance = yDistance = 0f;
				xLast = ev.getX();
				yLast = ev.getY();
				xDown = ev.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				final float curX = ev.getX();
				final float curY = ev.getY();
				xDistance += Math.abs(curX - xLast);
				yDistance += Math.abs(curY - yLast);
				xLast = curX;
				yLast = curY;
				xUp = ev.getRawX();
				// fall through
			case MotionEvent.ACTION_UP:
				// ACTION_MOVE falls through to here, so with the view at screen x 300, say, moves
				// and ups return false; at x 0 they reach normal ScrollView handling.
				if(location[0] > 0){
					return flag;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}
}
