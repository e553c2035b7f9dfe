package com.jalsalor.hponline.custom.view;

import android.os.Environment;

/**
 * GIF 图片的缓存位置（ImgUtil.saveGifFile 存放于此）。
 */
public class MyGifViewHelper {

	/** GIF 的 SD 卡缓存根目录，以 "/" 结尾，调用方直接拼接相对路径 */
	public static String baseSDCachePath = Environment.getExternalStorageDirectory().getPath()
			+ "/hpOnline/gifcache/";
}
