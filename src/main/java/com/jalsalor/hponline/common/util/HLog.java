package com.jalsalor.hponline.common.util;

import android.util.Log;

/**
 * 日志。Server replies are logged whole, so turn DEBUG off for a release build.
 */
public class HLog {

	/** 是否输出日志 */
	private static final boolean DEBUG = true;

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg == null ? "null" : msg);
		}
	}

	public static void d(String tag, String msg, Throwable t) {
		if (DEBUG) {
			Log.d(tag, msg == null ? "null" : msg, t);
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg == null ? "null" : msg);
		}
	}
}
