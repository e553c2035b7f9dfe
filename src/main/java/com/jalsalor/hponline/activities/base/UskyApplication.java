/*
 * Holds process-wide session and user state in static fields and sets it up when the application
 * starts. onCreate opens two private preference files and restores the saved session values
 * through ThreeDes decoding. It then obtains a key from the native library loaded in the static
 * block, creates the image cache folders, sizes the two in-memory image caches from device memory,
 * and registers push with the restored appId. Other code reads the static fields and caches
 * directly, and getCachedBitmapSD loads a file into the network bitmap cache and returns the
 * cached entry.
 */
package com.jalsalor.hponline.activities.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.jalsalor.hponline.common.util.LogicUtils;
import com.jalsalor.hponline.common.util.MiPushUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.BitmapCache;
import com.jalsalor.hponline.custom.view.DrawableCache;
import com.jalsalor.hponline.custom.view.RemoteImageView;
import com.jalsalor.hponline.entity.StoreInfo;
import com.jalsalor.hponline.entity.UserInfo;
import com.jalsalor.hponline.entity.VipInfo;
import com.jalsalor.hponline.receivers.JumpReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class UskyApplication extends Application {
	// 会话id，重要
	public static String sessionId = "";
	// 会话key，重要
	public static String signKey = "";
	public static String appId = "";
	public static String CI_NM = "";
	public static String nrdStoreId = "";
	public static String IMEI = "";
	public static SharedPreferences preferences;
	public static SharedPreferences appidPreferences;
	public static UserInfo USERINFO = new UserInfo();
	public static VipInfo VIPINFO = new VipInfo();
	public static StoreInfo STOREINFO = new StoreInfo();
	public static UskyApplication instance; // 全局application对象
	public static String AuthKey = "false";

	// 默认从网络缓存上取资源的内存缓存
	public static BitmapCache mNetworktImageCache;
	// 获取本地xml定义的drawable资源的内存缓存
	public static DrawableCache mLocalDrawableCaches;

	public static Context appContext;

	private JumpReceiver mJumpRec;

	/**
	 * -32768 marks total memory as not yet read; getTotalMemory replaces it with a byte count
	 * after a successful read of /proc/meminfo.
	 */
	public long mTotalMemery = -32768;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both preference files must be opened before getSavedData, which reads them, and appId
		// must be restored there before it is used as the push alias at the end.
		preferences = getSharedPreferences("preferences_hepai",
				Context.MODE_PRIVATE);
		appidPreferences = getSharedPreferences("preferences_appid",
				Context.MODE_PRIVATE);
		instance = this;
		IMEI = PublicUtil.getIMEI(this);
		mJumpRec = new JumpReceiver(this);
		getSavedData();

		// 鉴权
		try {
			AuthKey = getAuthKey(this);
		} catch (Exception e) {
			e.printStackTrace();
			AuthKey="true";
		}

		mkCacheDir();
		initImageCache();
		appContext = getApplicationContext();
		// 小米推送
		MiPushUtil.initMiPush(appContext);
		MiPushUtil.setPushAlias(appContext, appId);
	}

	private void getSavedData() {
		try {
			// All five values share one try, so a failure on one leaves it and every later field
			// at its earlier value, which is the empty string on first start.
			sessionId = ThreeDes.decode_var((preferences.getString("SESSIONID", null)));
			signKey = ThreeDes.decode_var((preferences.getString("SIGNKEY", null)));
			nrdStoreId = ThreeDes.decode_var((preferences.getString("nrdStoreId", null)));
			CI_NM = ThreeDes.decode_var((preferences.getString("CI_NM", null)));
			appId = ThreeDes.decode_var((appidPreferences.getString("appid", null)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Releases the receiver object created in onCreate.
		this.unregisterReceiver(mJumpRec);
	}

	/**
	 * 初始化制定的文件夹，无则建立
	 */
	private synchronized void mkCacheDir() {
		// mkdir creates only the last folder, so the base path is made only if its parent exists;
		// the SD path uses mkdirs and also creates missing parents.
		File baseF = new File(RemoteImageView.baseCachePath);
		if (!baseF.exists())
			baseF.mkdir();

		File sdBaseF = new File(RemoteImageView.baseSDCachePath);
		if (!sdBaseF.exists())
			sdBaseF.mkdirs();
	}

	/**
	 * 初始化缓存的类实例
	 */
	private void initImageCache() {
		// 初始化并指定自动缓存总容量上限，单位是个数
		int capacity = 4;
		// Capacity is four entries per 100,000,000 bytes of total memory: 150,000,000 bytes gives
		// 1 × 4 = 4, and 2,000,000,000 gives 80, which is capped to 8 below. If total memory is
		// unknown, available memory is used instead: 300,000,000 bytes gives 4 × (3 + 1) = 16,
		// also capped to 8.
		if (this.getTotalMemory() > 0)
			capacity = (int) (this.getTotalMemory() / 100000000L * 4);
		else
			capacity = capacity * ((int) (this.getAvailMemory() / 100000000L) + 1);

		if (capacity > 8)
			capacity = 8;
		mNetworktImageCache = new BitmapCache(capacity);
		mLocalDrawableCaches = new DrawableCache(capacity);
	}

	/* 手机中可用内存 */

	public long getAvailMemory() {// 获取android当前可用内存大小

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	/* 手机中总内存 单位b */
	public long getTotalMemory() {
		if (mTotalMemery == -32768) {
			FileInputStream fin = null;
			try {
				// Properties splits each line at the colon, so "MemTotal: 2048000 kB" gives the
				// value "2048000 kB", which becomes 2048000 × 1024 bytes. On an IOException the
				// sentinel stays, and the next call tries again.
				fin = new FileInputStream("/proc/meminfo");
				Properties prop = new Properties();
				prop.load(fin);
				String totalMemStr = (String) prop.get("MemTotal");
				totalMemStr = totalMemStr.replace("kB", "").trim();
				mTotalMemery = Long.parseLong(totalMemStr) * 1024;
			} catch (IOException e) {
				// 读取失败时保持未知值
			} finally {
				if (fin != null) {
					try {
						fin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return mTotalMemery;
	}

	/**
	 * 从文件夹指定路径读取本地缓存,在加入内存缓存池
	 * 
	 * @param fileSDPath
	 *            SD卡本机绝对路径
	 * @return
	 */
	public Bitmap getCachedBitmapSD(String fileSDPath) {
		Bitmap b = null;
		int scalseSize = 1;
		File file = new File(fileSDPath);
		if (file.exists()) {
			// Files over 204,800 bytes are decoded with inSampleSize 2, which halves width and
			// height and so uses about a quarter of the memory.
			if (file.length() > 1024 * 200) {
				scalseSize = 2;
			}
			try {
				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				newOpts.inJustDecodeBounds = false;
				newOpts.inSampleSize = scalseSize;
				newOpts.inDither = false;
				
				b = NBSBitmapFactoryInstrumentation.decodeFile(fileSDPath, newOpts);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		if (b != null) {
			mNetworktImageCache.put(LogicUtils.getfNameOrSaveDirFromUrl(fileSDPath, true), b);
		}

		// The result is read back from the cache under the name derived from the path, so a failed
		// decode returns whatever the cache already held under that key.
		return mNetworktImageCache.get(LogicUtils.getfNameOrSaveDirFromUrl(fileSDPath, true));
	}

	public native String getAuthKey(Context context);

	static {
		// The native library must be loaded before getAuthKey is called in onCreate; this static
		// block runs when the class is initialized, which is before any instance exists.
		System.loadLibrary("verify");
	}
}
