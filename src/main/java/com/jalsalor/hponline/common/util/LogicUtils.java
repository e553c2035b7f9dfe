/*
 * Splits a URL either into a file name with '?', '&' and '=' removed, or into the folder part that
 * follows "/upload/" up to the last '/'.
 */
package com.jalsalor.hponline.common.util;

import android.text.TextUtils;

public class LogicUtils {

	private static String tag = LogicUtils.class.getName();

	/**
	 * 从URL解析出文件名称或SaveDir
	 * 
	 * @param url
	 *            要解析的url
	 * @param isFName
	 *            为true返回fName，为false返回saveDir
	 * @return
	 */
	public static String getfNameOrSaveDirFromUrl(String url, boolean isFName) {
		String f = null;
		// Returns null for null or empty input, or for input with no '/'.
		if (!TextUtils.isEmpty(url) && url.contains("/")) {
			f = url.substring(url.lastIndexOf("/") + 1);
			if (isFName) {
				 f = f.replace("?", "").replace("&", "").replace("=", "");
			} else {
				f = url.substring(0, url.lastIndexOf("/"));
				f = f.substring(f.indexOf("/upload/") + 1 + 7);
			}
		}
		return f;
	}
}
