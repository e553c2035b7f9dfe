package com.jalsalor.hponline.common.util;

import android.content.Context;

/**
 * 统计事件。Stands in for the Baidu Mobile Stats SDK, which is not in the build: the event only
 * goes to the log.
 */
public class BaiDuUtil {

	private static final String TAG = "BaiDuUtil";

	/**
	 * Records one occurrence of eventId with its label.
	 */
	public static void onEventAdd(Context context, String eventId, String label) {
		HLog.d(TAG, "event " + eventId + " : " + label);
	}
}
