// Stand-in for the Xiaomi push SDK's log configuration. Only keeps the installed logger; this stand-in writes no logs.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {

	/** 最后一次安装的日志接口 */
	public static volatile LoggerInterface logger;

	private Logger() {
	}

	public static void setLogger(Context context, LoggerInterface newLogger) {
		logger = newLogger;
	}
}
