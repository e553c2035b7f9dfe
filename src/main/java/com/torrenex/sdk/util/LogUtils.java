package com.torrenex.sdk.util;

import android.util.Log;

/**
 * 日志工具，Loggable为false时不输出任何内容
 */
public class LogUtils {

	public static boolean Loggable = false;

	private LogUtils() {
	}

	public static void debug(String tag, String fmt, Object... args) {
		if (Loggable) {
			Log.d(tag, format(fmt, args));
		}
	}

	public static void debug(String tag, Throwable t) {
		if (Loggable) {
			Log.d(tag, String.valueOf(t.getMessage()), t);
		}
	}

	public static void info(String tag, String fmt, Object... args) {
		if (Loggable) {
			Log.i(tag, format(fmt, args));
		}
	}

	// fmt may be null (e.g. an exception without message)
	private static String format(String fmt, Object... args) {
		if (fmt == null) {
			return "null";
		}
		if (args == null || args.length == 0) {
			return fmt;
		}
		return String.format(fmt, args);
	}
}
