package com.jalsalor.hponline.common.constants;

import android.content.Context;
import android.os.Environment;

import com.jalsalor.hponline.common.impl.GetDataMethod;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Constants {

	/** 渠道号。Empty: GetDataMethod then sends its default channel. */
	public static String ch_id = "";

	/** 缓存目录（外部存储），以 / 结尾 */
	public static final String CACHEDIR = Environment.getExternalStorageDirectory().getPath()
			+ "/hpOnline/cache/";

	/** 视频认证流水号，认证各步之间传递 */
	public static String ver_no;

	/** 上传批次号 */
	public static String DATAID;

	/** 是否从拍照/相册返回 */
	public static boolean isContractBack = false;

	/** The system property that points every request at another server, e.g. for tests. */
	private static final String SERVER_PROPERTY = "hponline.server";

	/**
	 * 当前时间，14 位 yyyyMMddHHmmss
	 */
	public static String getCurTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * 系统时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getSystemTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 行为跟踪。Called on the UI thread, so the blocking request runs on a thread of its own.
	 */
	public static void behaviorTrack(final Context context, final String code,
			final String key, final String sessionId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetDataMethod.behaviorTrack(context, code, key, sessionId);
			}
		}).start();
	}

	/**
	 * When the system property "hponline.server" is set (e.g. "http://127.0.0.1:8123"), the
	 * scheme, host and port of url are replaced by it; path and query are kept. Otherwise, or when
	 * url has no scheme, url is returned unchanged. Null in gives null out.
	 */
	public static String serverUrl(String url) {
		if (url == null) {
			return null;
		}
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.trim().length() == 0) {
			return url;
		}
		server = server.trim();
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		int end = url.length();
		for (int i = scheme + 3; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				end = i;
				break;
			}
		}
		return server + url.substring(end);
	}
}
