package com.torrenex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.android.volley.RequestQueue;
import com.android.volley.extra.VolleyBuilder;
import com.android.volley.extra.VolleyRequest;
import com.hotvision.utility.Size;

import java.util.List;

/**
 * TorreNex The typical integration steps are as follows:
 * 
 * 1、Initialize FVSdk instance.
 * 
 * 2、{@code setLivingParams(FVSafeMode safemode) } or
 * {@code setLivingParams(FVSafeMode safemode, long timeout, long delay, FVLivingMode mode) } and
 * {@code setLivingCallback(FVLivingCallback callback)} could initiate faceliving parameters
 * {@code setLivingParams(FVSafeMode safemode) } means the alive detection timeout is 5 seconds, 
 *  {@code setLivingCallback(FVLivingCallback callback)} sets the callback.
 * 
 * 3、Call {@code detectLiving} to send the live detection data.
 * 
 * 4、Call {@code release} to release the resources.
 */
public class FVSdk {
	static {
		// The native library is loaded when the class is first used, before any native method such
		// as loadAppInfo can run.
		System.loadLibrary("torrenex");
	}

	private static FVSdk instance;
	private RequestQueue requestQueue;

	private ModuleLiving livingModule;
	private ModuleExtract extractModule;
	private ModuleBackIdentity backIdentityModule;

	private boolean isInited;

	/**
	 * Creates the shared instance on first call and returns the same one until destory clears it.
	 */
	public static FVSdk getDefault() {
		if (instance == null) {
			instance = new FVSdk();
		}
		return instance;
	}

	/**
	 * Leaves livingModule null; setLivingParams or setLivingCallback creates it before
	 * detectLiving can be used.
	 */
	public FVSdk() {
	}

	/**
	 * Releases the shared instance and drops it, so the next getDefault builds a fresh,
	 * uninitialised one.
	 */
	public static void destory() {
		if (instance != null) {
			instance.release();
		}
		instance = null;
	}

	/**
	 * 
	 * @param c
	 *            the context used to create the request queue
	 * @param appinfo
	 *            the application info passed to the native library
	 * @return boolean always true.
	 */
	public boolean init(Context c, String appinfo) {
		if (!isInited) {
			this.loadAppInfo(appinfo);
			// Requests passed to sendRequest are only queued once this queue exists.
			requestQueue = VolleyBuilder.newRequestQueue(c, true, true);
			isInited = true;
		}
		return true;
	}

	public enum FVSafeMode {
		FVSafeHighMode, FVSafeMediumMode, FVSafeLowMode
	}

	public enum FVLivingType {
		FVLivingBlink, FVLivingSmile, FVLivingFaceToLeft, FVLivingFaceToRight, FVLivingRollToLeft, FVLivingRollToRight, FVLivingShake
	}
	
	public enum FVLivingMode {
		FVLivingFastMode, FVLivingBaseMode, FVLivingStandardMode, FVLivingAdvancedMode, FVLivingCustomedMode
	}

	public enum FVLivingResult {
		FVLivingSucceed, FVLivingFailure, FVLivingException, FVLivingNoPermission
	}

	public interface FVLivingCallback {
		public void onBeginLiving(FVSdk fp, FVLivingType action,
				boolean solveCurrentStage);

		public void onEndLiving(FVSdk fp, FVLivingType action, FVLivingType nextAction,
				boolean succ, Bitmap maskFace);

		public void onFaceLocation(FVSdk fp, Rect faceRect, Point point1,
				Point point);

		public void onFinishLiving(FVSdk fp, FVLivingResult result,
				Bitmap bestFace);
	}

	/**
	 * Creates the living module with the callback, then applies the high safe mode defaults.
	 */
	public FVSdk(FVLivingCallback callback) {
		livingModule = new ModuleLiving(this, callback);
		setLivingParams(FVSafeMode.FVSafeHighMode);
	}

	/**
	 * Set living detection params with advanced mode;
	 * timeout is 5 seconds, delay is 1 second;
	 * 
	 * @param safemode
	 *            safe level include three levels : High/Mid/Low
	 * @see FVSafeMode
	 */
	public void setLivingParams(FVSafeMode safemode) {
		// Defaults: 5000 ms timeout, 1000 ms delay, advanced mode.
		setLivingParams(safemode, 5000, 1000, FVLivingMode.FVLivingAdvancedMode);
	}

	/**
	 * Set living detection params
	 * 
	 * @param safemode
	 *            safe level include three levels : High/Mid/Low
	 * @param timeout
	 *            set detection time out (milliseconds)
	 * @param delay
	 *            set delay (milliseconds)
	 * @param mode
	 *            living mode
	 */
	public void setLivingParams(FVSafeMode safemode, long timeout, long delay,
			FVLivingMode mode) {
		// Created without a callback; setLivingCallback can attach one later.
		if (livingModule == null)
			livingModule = new ModuleLiving(this, null);
		livingModule.setParam(timeout, delay, mode, safemode);
	}

	/**
	 * Set callBack for living detection
	 * 
	 * @param callback
	 *            the callBack responds different living detection action
	 */
	public void setLivingCallback(FVLivingCallback callback) {
		if (livingModule == null) {
			livingModule = new ModuleLiving(this, callback);
		} else {
			livingModule.setCallback(callback);
		}
	}

	/**
	 * Set the sequence of action gesture
	 * 
	 * @param type
	 *            the list of living types
	 * @param timeout
	 *            single action execution time (milliseconds)
	 * @param delay
	 *            the pause time between two adjacent actions (milliseconds)
	 */
	public void setLivingTypeCustomize(List<FVLivingType> type,
			List<Long> timeout, List<Long> delay) {
		// Requires a living module. Each non-null timeout or delay list must have one entry per
		// type; null lists skip the length check.
		if (livingModule == null) {
			throw new RuntimeException(
					"please call setLivingParams method first");
		} else if (timeout != null && timeout.size() != type.size()) {
			throw new RuntimeException("参数type和timeout的长度不一致");
		} else if (delay != null && delay.size() != type.size()) {
			throw new RuntimeException("参数type和delay的长度不一致");
		}
		livingModule.setCustomedLivingTypes(type, timeout, delay);
	}

	/**
	 * Customize timeout/delay for Single living type
	 * 
	 * @param type
	 *            LivingType
	 * @param timeout/delay
	 *            customized timeout/delay
	 */
	public void setLivingTimes(FVLivingType type, long timeout, long delay) {
		if (livingModule == null) {
			throw new RuntimeException(
					"please call setLivingParams method first");
		}
		livingModule.setLivingTimes(type, timeout, delay);
	}

	/**
	 * Release resources
	 */
	public void release() {
		// Afterwards every module is null: detectLiving throws until setLivingParams runs again,
		// while the extract and back identity modules are rebuilt on next use.
		if (requestQueue != null) {
			requestQueue.stop();
		}

		if (livingModule != null) {
			livingModule.release();
		}

		if (extractModule != null) {
			extractModule.release();
		}
		
		if(backIdentityModule != null) {
			backIdentityModule.release();
		}
		requestQueue = null;
		isInited = false;
		livingModule = null;
		extractModule = null;
		backIdentityModule = null;
	}

	/**
	 * pass the video data to live detection library
	 * 
	 * @param data
	 *            video data from camera
	 * @param size
	 *            image size
	 * @param angle
	 *            image orientation
	 * @param restart
	 *            Whether to reset the liveDetect
	 */
	public void detectLiving(byte[] data, Size size, int angle, boolean restart) {
		if (livingModule == null)
			throw new RuntimeException(
					"please call setLivingParams method first");
		// Resetting before this frame makes it the first frame of a new detection.
		if (restart)
			livingModule.reset();
		livingModule.execute(data, size, angle);
	}

	/**
	 * 自动预测模块
	 * 
	 * @param data
	 *            图像数据，格式固定为NV21
	 * @param size
	 *            图像尺寸
	 * @param angle
	 *            图像方向
	 * @param quality
	 *            Jpeg硬压缩系数(0~100),数越小图像越小，面部细节质量也会损坏
	 * @return Bitmap 提取的肖像，或者null无法提取
	 */
	public Bitmap extractPortrait(byte[] data, Size size, int angle,
			int quality) {
		// Built on first use and reused across frames until release.
		if (extractModule == null)
			extractModule = new ModuleExtract();
		return extractModule.execute(data, size, angle, quality);
	}
	
	/**
	 * 自动预测模块
	 * 
	 * @param bitmap
	 *            图像数据
	 * @return Bitmap 提取的肖像，或者null无法提取
	 */
	public static Bitmap extractPortrait(Bitmap bitmap){
		// Creates and frees its own native objects on every call, independent of this instance.
		return ModuleExtract.extractPortrait(bitmap);
	}
	
	/**
	 * 是否为身份证反面
	 * 
	 * @param data
	 *            图像数据
	 * @param size
	 *            图像尺寸
	 * @return boolean 是否为身份证反面
	 */
	public boolean isBackCitizenIdentity(byte[] data, Size size){
		if(backIdentityModule == null){
			backIdentityModule = new ModuleBackIdentity();
		}
		return backIdentityModule.execute(data, size);
	}
	
	/**
	 * check whether bitmap is Citizen ID Card Backface.
	 * 
	 * @param bitmap
	 *            the bitmap to check; it may be recycled and replaced by a
	 *            scaled copy
	 * @return true if is back, else false.
	 */
	public static boolean isBackCitizenIdentity(Bitmap bitmap) {
		// The caller's bitmap may be recycled inside, so it must not be used after this call.
		return ModuleBackIdentity.isBack(bitmap);
	}

	
	/**
	 * 发送验证请求
	 * 
	 * @param req
	 *            验证请求体
	 */
	public void sendRequest(VolleyRequest req) {
		// Before init or after release the request is dropped without notice.
		if (requestQueue != null) {
			requestQueue.add(req);
		}
	}

	private native boolean loadAppInfo(String appInfo);
}
