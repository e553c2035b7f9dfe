package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.ImgUtil;
import com.jalsalor.hponline.common.util.LogicUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片。setImageUrl 先查内存缓存（UskyApplication.mNetworktImageCache），
 * 未命中时先显示默认图，再在后台线程：SD 卡缓存没有就下载（ImgUtil.saveFile），
 * 然后解码并放入内存缓存（UskyApplication.getCachedBitmapSD），回到主线程显示。
 * 默认图来自 UskyApplication.mLocalDrawableCaches。
 * 图片已显示后再 setDefaultImage 只记下默认图，不会盖掉已加载的图。
 */
public class RemoteImageView extends ImageView {

	/** 缓存根目录（外部存储下单级目录，由 UskyApplication 建立），以 "/" 结尾 */
	public static String baseCachePath = Environment.getExternalStorageDirectory().getPath()
			+ "/hpOnline/";
	/** 网络图片的 SD 卡缓存目录，以 "/" 结尾，ImgUtil 直接拼接相对路径 */
	public static String baseSDCachePath = baseCachePath + "imgcache/";

	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	/** 下载与解码的后台线程 */
	private static final ExecutorService loader = Executors.newFixedThreadPool(3);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 当前要显示的地址；后台结果只在地址未变时才显示 */
	private String url;
	private int defaultRes = 0;
	/** 已显示网络图片 */
	private boolean loaded = false;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImage(int drawableRes) {
		defaultRes = drawableRes;
		if (!loaded) {
			showDefault();
		}
	}

	public void setImageUrl(final String url) {
		this.url = url;
		loaded = false;
		if (TextUtils.isEmpty(url)) {
			showDefault();
			return;
		}
		final String sdPath = sdPathOf(url);
		String key = LogicUtils.getfNameOrSaveDirFromUrl(sdPath, true);
		Bitmap b = UskyApplication.mNetworktImageCache == null ? null
				: UskyApplication.mNetworktImageCache.get(key);
		if (b != null) {
			setImageBitmap(b);
			loaded = true;
			return;
		}
		showDefault();
		loader.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, sdPath);
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(RemoteImageView.this.url)) {
							setImageBitmap(bitmap);
							loaded = true;
						}
					}
				});
			}
		});
	}

	/** 与 ImgUtil.saveFile 存放的位置一致：baseSDCachePath + "/upload/" 后的目录 + 文件名 + ".tmp" */
	private static String sdPathOf(String url) {
		return baseSDCachePath + LogicUtils.getfNameOrSaveDirFromUrl(url, false) + File.separator
				+ LogicUtils.getfNameOrSaveDirFromUrl(url, true) + ".tmp";
	}

	/**
	 * 后台线程执行。同一文件加锁，避免两个 View 同时下载、或读到写了一半的文件。
	 * 下载失败或文件无法解码时删掉该文件，下次重新下载。
	 */
	private static Bitmap load(String url, String sdPath) {
		synchronized (sdPath.intern()) {
			File file = new File(sdPath);
			try {
				if (!file.exists()) {
					download(url, file);
				}
				Bitmap b = UskyApplication.instance.getCachedBitmapSD(sdPath);
				if (b == null) {
					file.delete();
				}
				return b;
			} catch (Exception e) {
				HLog.e("RemoteImageView", "load " + url + " : " + e);
				file.delete();
				return null;
			}
		}
	}

	private static void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(Constants.serverUrl(url)).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		InputStream in = null;
		try {
			in = conn.getInputStream();
			ImgUtil.saveFile(in, url);
		} catch (IOException e) {
			// saveFile 先建文件再写，中途失败会留下不完整的文件
			file.delete();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}

	private void showDefault() {
		if (defaultRes == 0) {
			return;
		}
		DrawableCache cache = UskyApplication.mLocalDrawableCaches;
		Drawable d = cache == null ? null : cache.get(defaultRes);
		if (d == null) {
			d = getResources().getDrawable(defaultRes);
			if (cache != null) {
				cache.put(defaultRes, d);
			}
		}
		// 缓存里是共享实例，每个 View 用自己的副本
		Drawable.ConstantState state = d.getConstantState();
		setImageDrawable(state != null ? state.newDrawable(getResources()) : d);
	}
}
