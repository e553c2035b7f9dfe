package com.jalsalor.hponline.common.util;

import android.os.SystemClock;

public class CommonUtils {

	/** 两次点击的最小间隔（毫秒） */
	private static final long MIN_CLICK_DELAY = 800;
	private static long lastClickTime = -1;

	/**
	 * True when the previous accepted click was less than MIN_CLICK_DELAY ago. Otherwise the time
	 * is recorded and false is returned.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = SystemClock.elapsedRealtime();
		if (lastClickTime >= 0 && time - lastClickTime < MIN_CLICK_DELAY) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
