package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 日历控件。现有代码只用到它的点击回调类型（VipCenterActivity 声明实现了它）。
 */
public class CalendarView extends LinearLayout {

	/**
	 * 日期点击回调。实现它的 VipCenterActivity 没有声明任何回调方法，
	 * 所以这里不能有抽象方法。
	 */
	public interface OnItemClickListener {
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
